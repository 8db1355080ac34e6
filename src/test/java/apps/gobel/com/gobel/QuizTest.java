/*
 * Covers soal, kuis, results and points against BackendStub, using Driver helpers to create
 * accounts by role, link a teacher with a student, log in, send a kuis under a code, and poll.
 * Each scenario checks the toast text, the rows BackendStub holds, and the local DatabaseHandler.
 * Backend rows are matched to the test's own accounts through idOf, so rows left by other tests
 * are skipped. Kuis codes are passed as plain strings, and a code that is reused must match
 * exactly.
 */
package apps.gobel.com.gobel;

import static apps.gobel.com.gobel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.model.Kuis;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.utility.DatabaseHandler;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

/** J13-J16: soal, kuis, results and points. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Returns the last soal row whose userID is the teacher's id, or null when the teacher has
     * none, which the delete check relies on.
     */
    private static Map<String, String> soal(String teacher) {
        Map<String, String> found = null;
        for (Map<String, String> row : rows("soal")) {
            if (row.get("userID").equals(idOf(teacher))) found = row;
        }
        return found;
    }

    /**
     * Refills every field each time, so one call can break a single field while the others stay
     * valid.
     */
    private static void fillSoal(Activity form, String pertanyaan, String a, String b, String mapel, int key) {
        View page = form.getWindow().getDecorView();
        type(page, R.id.soalFormEditxPertanyaan, pertanyaan);
        type(page, R.id.soalFormEditxPilihanA, a);
        type(page, R.id.soalFormEditxPilihanB, b);
        type(page, R.id.soalFormEditxPilihanC, "C");
        type(page, R.id.soalFormEditxPilihanD, "D");
        type(page, R.id.soalFormEditxPilihanE, "E");
        type(page, R.id.soalFormEditxmataPelajaran, mapel);
        // A key of 0 clicks nothing and leaves the radio group as it was: the edit relies on this
        // to keep A, and the refusal check relies on it after clearCheck.
        if (key != 0) page.findViewById(key).performClick();
        shadowOf(form).clickMenuItem(R.id.option_menu_save);
        settle();
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void soalIsWrittenEditedBroadcastAndDeleted() {
        String teacher = account("Guru");
        String student = account("Siswa");
        // The student is linked to the teacher before login; the broadcast step later uses row 0
        // of the relation list.
        relate(teacher, student);
        GuruActivity home = logIn(teacher, "rahasia123");
        drawer(home, R.id.nav_soal);
        SoalMainActivity list = (SoalMainActivity) next(home);
        click(list, R.id.fab);
        Activity form = next(list);
        fillSoal(form, "2 + 3 = ?", "5", "6", "Matematika", R.id.kunciA);
        assertEquals(" Simpan Soal Sukses", toast());
        assertEquals("2 + 3 = ?", soal(teacher).get("pertanyaan"));
        assertEquals("https", BackendStub.scheme("soal.php"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After a successful save the form starts the soal list, where row 0 is the new soal.
        list = (SoalMainActivity) next(form);
        ((ListView) list.findViewById(R.id.soal_listview_main)).performItemClick(null, 0, 0);
        SoalDetailActivity detail = (SoalDetailActivity) next(list);
        assertEquals("Matematika", text(detail, R.id.soalEditxMatapelajaran));
        shadowOf(detail).clickMenuItem(R.id.action_menu_edit);
        form = next(detail);
        assertEquals("2 + 3 = ?", text(form, R.id.soalFormEditxPertanyaan));
        fillSoal(form, "2 + 4 = ?", "6", "5", "Matematika", 0);
        assertEquals("2 + 4 = ?", soal(teacher).get("pertanyaan"));
        assertEquals("A", soal(teacher).get("kunciJawaban"));

        // Reopening the detail with its own intent reloads it, so the edited question shows.
        detail = (SoalDetailActivity) open(detail.getIntent());
        assertEquals("2 + 4 = ?", text(detail, R.id.soalEditxPertanyaan));
        click(detail, R.id.buttonBroadcast);
        Activity broadcast = next(detail);
        ListView relasi = (ListView) broadcast.findViewById(R.id.lvRelasiBroadcast);
        // Row 0 is built through the adapter, and its CheckBox carries the id registerPassword;
        // the send button is taken as the second child of the list's parent rather than by id.
        View row = relasi.getAdapter().getView(0, null, relasi);
        ((CheckBox) row.findViewById(R.id.registerPassword)).setChecked(true);
        ((ViewGroup) relasi.getParent()).getChildAt(1).performClick();
        settle();
        assertEquals("sukeseeeesss gannn.!!", toast());
        Map<String, String> kuis = null;
        // The kuis row is found by receiver equal to the student's id; the last match wins.
        for (Map<String, String> k : rows("kuis")) {
            if (k.get("receiver").equals(idOf(student))) kuis = k;
        }
        assertEquals("2 + 4 = ?", kuis.get("pertanyaan"));

        shadowOf(detail).clickMenuItem(R.id.action_menu_delete);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete Soal Sukses ", toast());
        assertNull(soal(teacher));
        assertEquals(0, new DatabaseHandler(detail).getSoalCount());
    }

    @Test
    public void soalFormRefusesMissingFieldsAndKey() {
        GuruActivity home = logIn(account("Guru"), "rahasia123");
        drawer(home, R.id.nav_soal);
        SoalMainActivity list = (SoalMainActivity) next(home);
        click(list, R.id.fab);
        Activity form = next(list);
        // Each call breaks exactly one field, and a single space counts as empty.
        fillSoal(form, " ", "5", "6", "Matematika", R.id.kunciA);
        assertEquals("Pertanyaan gak boleh kosong", toast());
        fillSoal(form, "2 + 3 = ?", "", "6", "Matematika", R.id.kunciA);
        assertEquals("Pilihan A tidak boleh kosong", toast());
        fillSoal(form, "2 + 3 = ?", "5", " ", "Matematika", R.id.kunciA);
        assertEquals("Pilihan B tidak boleh kosong", toast());
        fillSoal(form, "2 + 3 = ?", "5", "6", "", R.id.kunciA);
        assertEquals("Matapelajaran tidak boleh kosong", toast());
        ((android.widget.RadioGroup) form.findViewById(R.id.kunciA).getParent()).clearCheck();
        fillSoal(form, "2 + 3 = ?", "5", "6", "Matematika", 0);
        assertEquals("Pilih Kunci jawaban", toast());
        // The finally block restores the backend even when the assertion fails.
        BackendStub.down(true);
        try {
            fillSoal(form, "2 + 3 = ?", "5", "6", "Matematika", R.id.kunciA);
            assertEquals(" gagal, cek koneksi", toast());
        } finally {
            BackendStub.down(false);
        }
        // None of the refused or failed saves started another screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Opens the student's quiz tabs. */
    private static Activity kuisTabs(GuruActivity home) {
        drawer(home, R.id.nav_kuis);
        Activity tabs = next(home);
        // settle() lets the tabs finish loading before their lists are read.
        settle();
        return tabs;
    }

    /**
     * Opens row 0 of the given list, picks the answer unless choice is 0, and submits.
     */
    private static Activity answer(Activity tabs, int listView, int choice) {
        ((ListView) tabs.findViewById(listView)).performItemClick(null, 0, 0);
        Activity answer = next(tabs);
        if (choice != 0) answer.findViewById(choice).performClick();
        click(answer, R.id.buttonSubmitAnswer);
        return answer;
    }

    @Test
    public void aBroadcastKuisArrivesWithANotificationAndIsAnsweredRightOrWrong() {
        String teacher = account("Guru");
        String student = account("Siswa");
        broadcast(teacher, "20261201090000", student);
        GuruActivity home = logIn(student, "rahasia123");
        poll();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's content intent must target NotifikasiActivity.
        assertEquals(NotifikasiActivity.class.getName(), shadowOf(shadowOf(manager).getAllNotifications().get(0)
                .contentIntent).getSavedIntent().getComponent().getClassName());

        Activity tabs = kuisTabs(home);
        ((ListView) tabs.findViewById(R.id.notif_listview_main)).performItemClick(null, 0, 0);
        Activity shown = next(tabs);
        assertEquals("Ibu kota Indonesia?", text(shown, R.id.tvPertanyaan));
        assertEquals("Makassar", text(shown, R.id.rbAnswerE));
        shown.findViewById(R.id.rbAnswerA).performClick();
        click(shown, R.id.buttonSubmitAnswer);
        assertEquals("Submit Answer sukses", toast());
        DatabaseHandler db = new DatabaseHandler(home);
        // A right answer gives skor 1 and a point above 0 and at most 30, read back by the
        // student's numeric id.
        SkorPoint right = db.getSkorPoint(Integer.parseInt(idOf(student)));
        assertEquals(Integer.valueOf(1), right.getSkor());
        assertTrue(right.getPoint() > 0 && right.getPoint() <= 30);

        // A second kuis answered wrong leaves skor and point unchanged. Both kuis are then
        // Terjawab, listed on the kuis tab and gone from the notif tab.
        broadcast(teacher, "20261201090001", student);
        kuisTabs(home);
        tabs = kuisTabs(home);
        answer(tabs, R.id.notif_listview_main, R.id.rbAnswerC);
        SkorPoint wrong = db.getSkorPoint(Integer.parseInt(idOf(student)));
        assertEquals(Integer.valueOf(1), wrong.getSkor());
        assertEquals(right.getPoint(), wrong.getPoint());
        assertEquals(2, db.getAllKuisBystatus("Terjawab").size());
        tabs = start(KuisActivity.class);
        assertEquals(2, ((ListView) tabs.findViewById(R.id.kuis_listview_main)).getCount());
        assertEquals(0, ((ListView) tabs.findViewById(R.id.notif_listview_main)).getCount());
    }

    @Test
    public void aKuisIsDownloadedByItsCodeOnce() {
        String teacher = account("Guru");
        broadcast(teacher, "20261201100000");
        GuruActivity home = logIn(account("Siswa"), "rahasia123");
        // A blank code, an unknown code, a valid code and the same valid code again each give
        // their own toast; each attempt opens fresh tabs.
        assertEquals("Kode Kuis masih kosong gan.!!", fetch(kuisTabs(home), " "));
        assertEquals("Kuis Tidak ditemukan. Gagal di unduh.!!", fetch(kuisTabs(home), "19990101000000"));
        Activity tabs = kuisTabs(home);
        assertEquals("Sukses mengunduh kuis ", fetch(tabs, "20261201100000"));
        // After a successful download the tabs restart, and row 0 of the notif list is the
        // downloaded kuis, with the teacher as pengirim.
        tabs = next(tabs);
        Kuis got = (Kuis) ((ListView) tabs.findViewById(R.id.notif_listview_main)).getAdapter().getItem(0);
        assertEquals("20261201100000", got.getKodeKuis());
        assertEquals(idOf(teacher), got.getPengirim());
        assertEquals("Kuis sudah pernah di unduh  ", fetch(kuisTabs(home), "20261201100000"));
    }

    private static String fetch(Activity tabs, String code) {
        type(tabs.getWindow().getDecorView(), R.id.etFormKuis, code);
        click(tabs, R.id.buttonGetKuis);
        return toast();
    }

    @Test
    public void leavingAKuisUnansweredAfterTheWarningDropsItsPoints() {
        String student = account("Siswa");
        broadcast(account("Guru"), "20261201110000", student);
        GuruActivity home = logIn(student, "rahasia123");
        poll();
        Activity tabs = kuisTabs(home);
        ((ListView) tabs.findViewById(R.id.notif_listview_main)).performItemClick(null, 0, 0);
        Activity shown = next(tabs);
        // Back on an open kuis asks for confirmation under the title Tutup Kuis. Confirming
        // returns to KuisActivity and leaves the kuis with point 1.
        shown.onBackPressed();
        assertEquals("Tutup Kuis", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(KuisActivity.class.getName(), nextName(shown));
        Kuis left = new DatabaseHandler(home).getAllKuis().get(0);
        assertEquals(Integer.valueOf(1), left.getPoint());

        tabs = kuisTabs(home);
        ((ListView) tabs.findViewById(R.id.notif_listview_main)).performItemClick(null, 0, 0);
        shown = next(tabs);
        // On reopening, the warning dialog is already shown. Back then leaves straight away, and
        // the latest dialog is still the same one.
        android.app.AlertDialog warned = dialog();
        shown.onBackPressed();
        assertSame(warned, dialog());
        assertEquals(KuisActivity.class.getName(), nextName(shown));
    }

    @Test
    public void resultsOfABroadcastReachTheTeacher() {
        String teacher = account("Guru");
        String student = account("Siswa");
        // The kuis is answered outside the app with point 12, so the teacher only needs to poll.
        answeredElsewhere(teacher, student, "20261201120000", "12");
        GuruActivity home = logIn(teacher, "rahasia123");
        poll();
        drawer(home, R.id.nav_kuis);
        Activity results = next(home);
        // The results screen's content is a bare ListView whose items are summary strings, one per
        // kuis code with its answer count.
        ListView list = (ListView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Kuis 20261201120000 : 1 jawaban", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // The dialog lists each answer with the user id, choice, correctness, skor and point.
        assertEquals("User " + idOf(student) + " jawab A : Benar, skor 1, point 12\n",
                shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void pointsAreRedeemedWithinWhatIsAvailable() {
        String teacher = account("Guru");
        String student = account("Siswa");
        // With 25 points available, redeeming 30 is refused and 10 succeeds. That leaves 15
        // available while the total stays 25, with one histori entry matching the newest reedem
        // row's kodeTransaksi.
        answeredElsewhere(teacher, student, "20261201130000", "25");
        GuruActivity home = logIn(student, "rahasia123");
        drawer(home, R.id.nav_point);
        Activity points = next(home);
        assertEquals("Point tersedia : 25", text(points, R.id.tvAvailablePoint));
        type(points.getWindow().getDecorView(), R.id.etPointReedem, "30");
        click(points, R.id.btnReedem);
        assertEquals("Point tidak cukup", toast());
        type(points.getWindow().getDecorView(), R.id.etPointReedem, "10");
        click(points, R.id.btnReedem);
        assertEquals("Reedem point sukses", toast());

        points = next(points);
        assertEquals("Point tersedia : 15", text(points, R.id.tvAvailablePoint));
        assertEquals("Point : 25", text(points, R.id.tvPoint));
        ListView histori = (ListView) points.findViewById(R.id.point_histori_listview_main);
        assertEquals(1, histori.getCount());
        String kode = rows("reedem").get(rows("reedem").size() - 1).get("kodeTransaksi");
        assertEquals(kode, ((apps.gobel.com.gobel.model.Reedem) histori.getAdapter().getItem(0)).getKodeTransaksi());
    }

    @Test
    public void theNotificationsSoalTabFetchesReceivedKuisAndOpensThem() {
        String student = account("Siswa");
        broadcast(account("Guru"), "20261201140000", student);
        GuruActivity home = logIn(student, "rahasia123");
        drawer(home, R.id.nav_notif);
        Activity notif = next(home);
        settle();
        ListView soal = (ListView) notif.findViewById(R.id.notif_listview_main);
        // The notif tab fetches the broadcast kuis on opening, so after settle() it holds exactly
        // one row, which opens onto the question.
        assertEquals(1, soal.getCount());
        soal.performItemClick(null, 0, 0);
        assertEquals("Ibu kota Indonesia?", text(next(notif), R.id.tvPertanyaan));
    }
}
