/*
 * Drives the news and wall screens end to end against BackendStub. Forms are filled by typing into
 * their fields, and saves go through the options menu. Each result is checked in the toast text,
 * in the rows BackendStub holds, and in the local DatabaseHandler tables. Items are looked up by
 * title because lists and tables can also hold entries that other tests created. Pictures reach a
 * form through pick, which answers its gallery request with either a bitmap in the "data" extra or
 * a content Uri backed by a registered PNG stream.
 */
package apps.gobel.com.gobel;

import static apps.gobel.com.gobel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.model.Mading;
import apps.gobel.com.gobel.utility.DatabaseHandler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.BackendStub;

/** J8-J10: read news, manage news, the wall. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** Writes a berita through the admin form and answers the list it returns to. */
    private static BeritaMainActivity writeBerita(GuruActivity home, String judul) {
        // Each cast assumes the exact screen the previous step started, so the order drawer, fab,
        // form, save cannot change.
        drawer(home, R.id.nav_berita);
        BeritaMainActivity list = (BeritaMainActivity) next(home);
        click(list, R.id.fab);
        BeritaFormActivity form = (BeritaFormActivity) next(list);
        fill(form, judul);
        shadowOf(form).clickMenuItem(R.id.option_menu_save);
        // settle() comes before reading the next activity because the save only starts the list
        // when the backend call succeeds; with the backend down nothing is started.
        settle();
        return (BeritaMainActivity) next(form);
    }

    private static void fill(Activity form, String judul) {
        View page = form.getWindow().getDecorView();
        type(page, R.id.judul, judul);
        type(page, R.id.autor, "Bu Ani");
        type(page, R.id.sumber, "Sekolah");
        type(page, R.id.isi, "Isi " + judul);
    }

    /**
     * Returns the first row whose judul matches exactly, or null when none does, which the delete
     * test uses to prove the row is gone.
     */
    private static Map<String, String> server(String table, String judul) {
        for (Map<String, String> row : rows(table)) {
            if (row.get("judul").equals(judul)) return row;
        }
        return null;
    }

    private static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /**
     * Encodes a blank ARGB_8888 bitmap of the given size as PNG bytes; used both for a registered
     * content stream and for Base64 picture fields.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Picks a picture from the gallery for the form, which reopens with it. */
    private static Activity pick(Activity form, Intent picked) {
        // Item 1 of the dialog that the picture view opens is the choice that starts the picker.
        form.findViewById(R.id.gambar).performClick();
        shadowOf(dialog()).clickOnItem(1);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // The request started for a result must also be the next started intent, which shows the
        // form launched exactly that picker.
        assertEquals(picker, shadowOf(form).getNextStartedActivity());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, picked);
        // The form starts a new copy of itself after the result, so callers must keep using the
        // returned activity and not the old one.
        return next(form);
    }

    /** A gallery's answer that holds the picture's content address alone. */
    private static Intent contentAddress(Activity form) {
        // The Uri is only a key: registering an input stream for it on the shadow ContentResolver
        // makes openInputStream return the 8 by 6 PNG, so no media provider is involved.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(form.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(8, 6)));
        // Only setData is filled and there is no "data" extra, so the form has to read the picture
        // through the resolver.
        return new Intent().setData(picture);
    }

    @Test
    public void publishedBeritaReachesOtherUsersAndOpens() {
        String judul = fresh("Libur ");
        GuruActivity admin = newUser(fresh("admin"), "Guru");
        BeritaMainActivity list = writeBerita(admin, judul);
        // The freshly written berita is row 0 of the admin list.
        list(list, R.id.berita_listview_main).performItemClick(null, 0, 0);
        BeritaDetailActivityAdmin detail = (BeritaDetailActivityAdmin) next(list);
        click(detail, R.id.btnPublish);
        // Checks that berita.php was reached over https, as BackendStub records it, before
        // checking the toast, the hidden button and the server row's status.
        assertEquals("https", BackendStub.scheme("berita.php"));
        assertEquals("Publish Berita Sukses ", toast());
        assertEquals(View.GONE, detail.findViewById(R.id.btnPublish).getVisibility());
        assertEquals("publish", server("berita", judul).get("status"));
        logOut(admin);

        GuruActivity other = newUser(fresh("pembaca"), "Siswa");
        // poll() runs before GuruActivity is restarted, so the rebuilt list includes the published
        // berita, expected at index 0.
        poll();
        other = start(other.getClass());
        ListView news = list(other, R.id.berita_listview_main);
        Berita first = (Berita) news.getAdapter().getItem(0);
        assertEquals(judul, first.getJudul());
        news.performItemClick(null, 0, 0);
        Activity read = next(other);
        assertEquals(judul, ((TextView) read.findViewById(R.id.tvBeritaJudul)).getText().toString());

        // the same tap while a full-screen ad is loaded: the detail opens once the ad is closed
        Fragment tab = other.getSupportFragmentManager().getFragments().get(0);
        // The tab's InterstitialAd keeps its AdListener in a field named listener. That listener
        // is pulled out, and the ad is replaced by one that reports itself loaded and calls
        // onAdClosed as soon as it is shown. The tap therefore takes the ad path, and the detail
        // must open from the close callback.
        final AdListener closed = ReflectionHelpers.getField(ReflectionHelpers.getField(tab, "mInterstitialAd"), "listener");
        ReflectionHelpers.setField(tab, "mInterstitialAd", new InterstitialAd(other) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                closed.onAdClosed();
            }
        });
        news.performItemClick(null, 0, 0);
        // The started screen must be BeritaDetailActivity and must show the same title as the
        // earlier read.
        assertEquals(BeritaDetailActivity.class.getName(), nextName(other));
        assertEquals(judul, ((TextView) next(other).findViewById(R.id.tvBeritaJudul)).getText().toString());
    }

    @Test
    public void beritaFormRefusesAnEmptyTitleAndKeepsAPickedPicture() {
        GuruActivity home = newUser(fresh("admin"), "Guru");
        drawer(home, R.id.nav_berita);
        BeritaMainActivity list = (BeritaMainActivity) next(home);
        click(list, R.id.fab);
        BeritaFormActivity form = (BeritaFormActivity) next(list);
        // A single space counts as an empty title: the save is refused with a toast and the form
        // stays open for the next fill.
        fill(form, " ");
        shadowOf(form).clickMenuItem(R.id.option_menu_save);
        assertEquals("Judul gak boleh kosong", toast());

        String judul = fresh("Foto ");
        fill(form, judul);
        // The first pick passes the bitmap itself in the "data" extra; the returned form must keep
        // the typed title and show a drawable.
        form = (BeritaFormActivity) pick(form, new Intent().putExtra("data", Bitmap.createBitmap(20, 15, Bitmap.Config.ARGB_8888)));
        assertEquals(judul, ((TextView) form.findViewById(R.id.judul)).getText().toString());
        assertNotNull(((ImageView) form.findViewById(R.id.gambar)).getDrawable());
        // getBerita(0) reads the local row with id 0, which holds the form's unsaved picture.
        byte[] first = new DatabaseHandler(form).getBerita(0).getGambar();
        form = (BeritaFormActivity) pick(form, contentAddress(form));
        // A second pick through a content Uri must replace the stored bytes, so the two arrays
        // differ.
        assertFalse(Arrays.equals(first, new DatabaseHandler(form).getBerita(0).getGambar()));

        // The finally block brings the backend back up even if an assertion fails, so the outage
        // cannot carry into later steps or tests.
        BackendStub.down(true);
        try {
            shadowOf(form).clickMenuItem(R.id.option_menu_save);
            settle();
            assertEquals(" gagal, cek koneksi", toast());
            assertNull(shadowOf(form).getNextStartedActivity());
        } finally {
            BackendStub.down(false);
        }
        // Saving the same form again after recovery must close the latest dialog and store a
        // non-empty gambar on the server row.
        shadowOf(form).clickMenuItem(R.id.option_menu_save);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(server("berita", judul).get("gambar").isEmpty());
    }

    @Test
    public void beritaIsEditedAndDeletedOnTheServerAndLocally() {
        String judul = fresh("Rapat ");
        BeritaMainActivity list = writeBerita(newUser(fresh("admin"), "Guru"), judul);
        list(list, R.id.berita_listview_main).performItemClick(null, 0, 0);
        BeritaDetailActivityAdmin detail = (BeritaDetailActivityAdmin) next(list);
        shadowOf(detail).clickMenuItem(R.id.action_menu_edit);
        BeritaFormActivity form = (BeritaFormActivity) next(detail);
        assertEquals(judul, ((TextView) form.findViewById(R.id.judul)).getText().toString());
        // Only the title changes; the other fields keep their prefilled values.
        type(form.getWindow().getDecorView(), R.id.judul, judul + " diundur");
        shadowOf(form).clickMenuItem(R.id.option_menu_save);
        settle();
        // The server id is kept so the local table can be checked after the delete.
        String id = server("berita", judul + " diundur").get("id");
        list = (BeritaMainActivity) next(form);
        // A single entry after the edit shows that the save replaced the berita instead of adding
        // a second one.
        assertEquals(1, list(list, R.id.berita_listview_main).getCount());

        list(list, R.id.berita_listview_main).performItemClick(null, 0, 0);
        detail = (BeritaDetailActivityAdmin) next(list);
        shadowOf(detail).clickMenuItem(R.id.action_menu_delete);
        press(dialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete Berita Sukses ", toast());
        assertNull(server("berita", judul + " diundur"));
        // getCount takes a table name with a where clause appended, so the id is placed directly
        // into the query text.
        assertEquals(0, new DatabaseHandler(detail).getCount("berita where id=" + id));
    }

    @Test
    public void expiredBeritaIsRemovedWhenTheTabOpens() {
        GuruActivity home = newUser(fresh("lama"), "Guru");
        // Expiry is compared on the day-of-month number only. With today 14, the row holding 14 is
        // removed when the tab opens and the row holding 15 remains.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        DatabaseHandler db = new DatabaseHandler(home);
        db.addBerita(new Berita(7001, "Kemarin", "a", "s", null, "isi", "1", "", "", today, "", "publish"));
        db.addBerita(new Berita(7002, "Besok", "a", "s", null, "isi", "1", "", "", today + 1, "", "publish"));
        // The home screen is created anew so that its news tab runs on the two rows just added.
        home = start(GuruActivity.class);
        ListView news = list(home, R.id.berita_listview_main);
        assertEquals(1, news.getCount());
        assertEquals("Besok", ((Berita) news.getAdapter().getItem(0)).getJudul());
        assertEquals(0, db.getCount("berita where id=7001"));
    }

    @Test
    public void madingIsReviewedPublishedAndReachesEveryUser() {
        String author = fresh("penulis");
        // A Siswa writes a mading from the home fab. The review screen shows btnEdit to its
        // author, and publishing stores it on the server with status publish and removes the local
        // draft with id 0.
        GuruActivity home = newUser(author, "Siswa");
        click(home, R.id.fab);
        MadingFormActivity form = (MadingFormActivity) next(home);
        String judul = fresh("Pentas ");
        fill(form, judul);
        form = (MadingFormActivity) pick(form, contentAddress(form));
        assertNotNull(new DatabaseHandler(form).getMading(0).getGambar());
        click(form, R.id.btnReview);
        MadingDetailActivity review = (MadingDetailActivity) next(form);
        assertEquals(View.VISIBLE, review.findViewById(R.id.btnEdit).getVisibility());
        click(review, R.id.btnPublish);
        assertEquals("publish", server("mading", judul).get("status"));
        DatabaseHandler db = new DatabaseHandler(review);
        assertEquals(0, db.getCount("mading where id=0"));

        poll();
        home = start(home.getClass());
        ListView wall = list(home, R.id.mading_listview_main);
        int at = 0;
        while (!judul.equals(((Mading) wall.getAdapter().getItem(at)).getJudul())) at++;
        wall.performItemClick(null, at, at);
        Activity shown = next(home);
        assertEquals(judul, ((TextView) shown.findViewById(R.id.tvMadingJudul)).getText().toString());
        // Opened from the wall, the published mading shows neither button, even to its author.
        assertEquals(View.GONE, shown.findViewById(R.id.btnPublish).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.btnEdit).getVisibility());
    }

    @Test
    public void madingButtonsShowOnlyToTheAuthorWhileInReview() {
        GuruActivity home = newUser(fresh("aturan"), "Guru");
        // The session's userID decides authorship. Row 8001 is this user's and in review, 8002 is
        // in review under a different id made by appending 9, and 8003 is this user's but already
        // published. Only the first row may show the buttons.
        String me = new apps.gobel.com.gobel.utility.SessionManager(home).getUserDetails().get("userID");
        DatabaseHandler db = new DatabaseHandler(home);
        db.addMading(new Mading(8001, "Saya", "a", "s", null, "isi", me, "", "", 1, "", "review"));
        db.addMading(new Mading(8002, "Orang lain", "a", "s", null, "isi", me + "9", "", "", 1, "", "review"));
        db.addMading(new Mading(8003, "Terbit", "a", "s", null, "isi", me, "", "", 1, "", "publish"));
        String[] ids = {"8001", "8002", "8003"};
        int[] shown = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < ids.length; i++) {
            // Each detail opens with its id as a string extra; the id also serves as the assertion
            // message, so a failure names the row.
            Activity detail = open(new Intent(home, MadingDetailActivity.class).putExtra("id", ids[i]));
            assertEquals(ids[i], shown[i], detail.findViewById(R.id.btnPublish).getVisibility());
            assertEquals(ids[i], shown[i], detail.findViewById(R.id.btnEdit).getVisibility());
        }
    }

    @Test
    public void madingFormRefusesAnEmptyText() {
        GuruActivity home = newUser(fresh("kosong"), "Siswa");
        click(home, R.id.fab);
        MadingFormActivity form = (MadingFormActivity) next(home);
        fill(form, "Judul");
        // Only isi is cleared after a full fill, so the refusal comes from that field alone and no
        // review screen is started.
        type(form.getWindow().getDecorView(), R.id.isi, "");
        click(form, R.id.btnReview);
        assertEquals("Isi Berita tidak boleh kosong", toast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aBeritaOrMadingWithoutAPictureArrivesWithoutThePictureBeforeIt() {
        // Two rounds post a berita and a mading straight to the backend: the first round with a
        // Base64 PNG and the second with an empty gambar. The picture-less item therefore follows
        // one that has a picture, and the checks prove the picture does not carry over.
        String[] gambar = {Base64.encodeToString(png(4, 3), Base64.DEFAULT), ""};
        String[] judul = {fresh("Banjir surut "), fresh("Lomba cerdas cermat ")};
        for (int i = 0; i < judul.length; i++) {
            call("berita.php", "action", "submitBerita", "judul", judul[i], "autor", "a", "sumber", "s",
                    "berita", "isi", "tanggal", "32", "gambar", gambar[i], "userID", "1");
            // Each berita is published right after it is submitted, using the id the server row
            // received.
            call("berita.php", "action", "publishBerita", "id", server("berita", judul[i]).get("id"));
            call("mading.php", "action", "submitMading", "judul", judul[i], "autor", "a", "sumber", "s",
                    "berita", "isi", "tanggal", "9", "gambar", gambar[i], "userID", "1");
        }
        GuruActivity home = newUser(fresh("pembaca"), "Siswa");
        poll(); // mading published by other tests may come first
        poll();
        home = start(home.getClass());
        ListView news = list(home, R.id.berita_listview_main);
        int at = 0;
        while (!judul[1].equals(((Berita) news.getAdapter().getItem(at)).getJudul())) at++;
        // The picture-less berita must have a null gambar, a row ImageView whose BitmapDrawable
        // holds no bitmap, and a detail screen that hides its picture view.
        assertNull(((Berita) news.getAdapter().getItem(at)).getGambar());
        View row = news.getAdapter().getView(at, null, news);
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.rbSiswa)).getDrawable()).getBitmap());
        news.performItemClick(null, at, at);
        assertEquals(View.GONE, next(home).findViewById(R.id.ivBeritaGambar).getVisibility());
        Mading lomba = null;
        // The mading side is checked only in the local table; the last entry matching the title is
        // kept.
        for (Mading held : new DatabaseHandler(home).getAllMading()) {
            if (held.getJudul().equals(judul[1])) lomba = held;
        }
        assertNull(lomba.getGambar());
    }

    @Test
    public void serviceDeliversOnlyMadingAboveTheClientsHighestId() {
        // Checks incremental fetching. After one poll the local count equals the server's mading
        // rows, a second poll adds nothing, and one new submission adds exactly one, for example 5
        // to 6. The new item comes first in getAllMading.
        GuruActivity home = newUser(fresh("baru"), "Siswa");
        DatabaseHandler db = new DatabaseHandler(home);
        call("mading.php", "action", "submitMading", "judul", fresh("Satu "), "autor", "a", "sumber", "s",
                "berita", "isi", "tanggal", "9", "gambar", "", "userID", "1");
        poll();
        int held = db.getMadingCount();
        assertEquals(rows("mading").size(), held);
        poll();
        assertEquals(held, db.getMadingCount());
        String judul = fresh("Dua ");
        call("mading.php", "action", "submitMading", "judul", judul, "autor", "a", "sumber", "s",
                "berita", "isi", "tanggal", "9", "gambar", "", "userID", "1");
        poll();
        assertEquals(held + 1, db.getMadingCount());
        assertEquals(judul, db.getAllMading().get(0).getJudul());
    }
}
