/*
 * Robolectric tests that walk the account screens end to end through Driver's helpers, with
 * BackendStub answering the app's server calls. Each test clicks, types and presses buttons, waits
 * for background work, then checks the toast shown, the rows BackendStub holds, the local
 * DatabaseHandler tables and SessionManager. Usernames and message bodies come from fresh, so
 * tests share BackendStub's tables without clashing; the one test that takes the server down
 * restores it in a finally block.
 */
package apps.gobel.com.gobel;

import static apps.gobel.com.gobel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.Siswa.SiswaActivity;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.SessionManager;
import apps.gobel.com.gobel.utility.TemporaryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.BackendStub;

/** J1-J3, J5-J7 and J20: register, log in, welcome, contact us, homes, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Registers a teacher and logs him in through the welcome screen's popups, checking that both
     * requests used https and that login copies the account into the local users and skorpoint
     * tables and the session.
     */
    @Test
    public void registerAndLogInThroughThePopups() {
        String username = fresh("guru");
        register(start(MainActivity.class), "Bu Ani", username, "rahasia123", "Guru");
        assertEquals("Regitrasi sukses, silahkan login", toast());
        assertEquals("Guru", user(username).get("type"));
        assertEquals("https", BackendStub.scheme("register.php"));

        GuruActivity home = logIn(username, "rahasia123");
        assertEquals(GuruActivity.class, home.getClass());
        assertEquals("https", BackendStub.scheme("login.php"));
        String id = user(username).get("id");
        DatabaseHandler db = new DatabaseHandler(home);
        assertEquals(username, db.getUsers(Integer.parseInt(id)).getUsername());
        // A new account starts with a skorpoint row whose point is 0.
        assertEquals(Integer.valueOf(0), db.getSkorPoint(Integer.parseInt(id)).getPoint());
        // The session stores the server's id as the same decimal string BackendStub holds.
        assertEquals(id, new SessionManager(home).getUserDetails().get("userID"));
    }

    /**
     * Starts with no one logged in: checkLogin must send the user to LoginActivity, whose register
     * button leads to the register popup; a student registered there then logs in after scoring on
     * another device.
     */
    @Test
    public void registerAndLogInThroughTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new SessionManager(app).checkLogin();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Both flags and no others, since getFlags is compared whole.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        LoginActivity login = (LoginActivity) open(opened);
        login.findViewById(R.id.register).performClick();
        Activity register = next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        String username = fresh("siswa");
        AlertDialog popup = dialog();
        type(popup.getWindow().getDecorView(), R.id.registerNama, "Budi");
        type(popup.getWindow().getDecorView(), R.id.registerUsername, username);
        type(popup.getWindow().getDecorView(), R.id.registerPassword, "rahasia123");
        type(popup.getWindow().getDecorView(), R.id.registerPhone, "0812");
        popup.findViewById(R.id.rbSiswa).performClick();
        press(popup, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Siswa", user(username).get("type"));
        // Before this device logs in, a new teacher broadcasts a soal to the student and the
        // student answers it right, with waktu 23.
        answeredElsewhere(account("Guru"), username, "20261201160000", "23");

        login = start(LoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.username, username);
        type(login.getWindow().getDecorView(), R.id.password, "rahasia123");
        click(login, R.id.buttonLogin);
        // nextName only peeks, so the next line still receives this SiswaActivity intent; the cast
        // to GuruActivity holds only if SiswaActivity is one.
        assertEquals(SiswaActivity.class.getName(), nextName(login));
        GuruActivity home = (GuruActivity) next(login);
        SkorPoint held = new DatabaseHandler(home).getSkorPoint(Integer.parseInt(idOf(username)));
        // One right answer gives skor 1, and the available point equals the waktu sent, 23, not
        // the soal's 30 points.
        assertEquals(Integer.valueOf(1), held.getSkor());
        assertEquals(Integer.valueOf(23), held.getAvailablePoint());
        drawer(home, R.id.nav_point);
        assertEquals("Point tersedia : 23", ((TextView) next(home).findViewById(R.id.tvAvailablePoint)).getText().toString());
        // With a session in place, TemporaryData.checkLogin starts no screen.
        new TemporaryData(home).checkLogin();
        assertNull(nextName(home));
    }

    /**
     * Four attempts on one welcome screen: only the first registers; the other three are refused
     * for a taken username, a name of one space, and a seven-character password against the
     * eight-character minimum.
     */
    @Test
    public void registerRefusesDuplicateEmptyNameAndShortPassword() {
        String username = fresh("dup");
        MainActivity main = start(MainActivity.class);
        register(main, "Ani", username, "rahasia123", "Siswa");
        register(main, "Ani Lain", username, "rahasia456", "Siswa");
        assertEquals("Username Sudah Terdaftar, gunakan username lain", toast());
        register(main, " ", fresh("noname"), "rahasia123", "Siswa");
        assertEquals("Nama masih kosong  !!", toast());
        String shortPassword = fresh("short");
        register(main, "Ani", shortPassword, "1234567", "Siswa");
        assertEquals("Password minimal 8 karakter !!", toast());
        assertNull(user(shortPassword));
        // The refused duplicate did not overwrite the first account's nama.
        assertEquals("Ani", user(username).get("nama"));
    }

    /**
     * The account exists, so the refusal can only come from the password.
     */
    @Test
    public void logInRefusesWrongPassword() {
        String username = fresh("salah");
        register(start(MainActivity.class), "Ani", username, "rahasia123", "Guru");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.imageButtonMasuk).performClick();
        AlertDialog popup = dialog();
        type(popup.getWindow().getDecorView(), R.id.popUpLoginusername, username);
        type(popup.getWindow().getDecorView(), R.id.popUpLoginpassword, "bukanini123");
        press(popup, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Username/password salah gan.!!", toast());
        assertNull(nextName(main));
        assertFalse(new SessionManager(main).isLoggedIn());
    }

    /**
     * newUser leaves a session behind, so a newly started welcome screen forwards straight to the
     * student's home without asking to log in.
     */
    @Test
    public void welcomeForwardsALoggedInUserToHisHome() {
        newUser(fresh("maju"), "Siswa");
        assertEquals(SiswaActivity.class.getName(), nextName(start(MainActivity.class)));
    }

    /**
     * Sends the same unique message body from the welcome screen and, with " lagi" added, from a
     * teacher's drawer, then reads back which stored hubungikami rows start with it.
     */
    @Test
    public void contactUsIsStoredFromTheWelcomeScreenAndFromHome() {
        MainActivity main = start(MainActivity.class);
        String isi = fresh("Mohon bantuan ");
        sendContact(main, R.id.imageButtonHubungikami, "Pak Budi", "0812", isi);
        assertEquals("Pesan telah terkirim, ", toast());
        // A body of one space counts as empty and is not stored, so only two rows match below.
        sendContact(main, R.id.imageButtonHubungikami, "Pak Budi", "0812", " ");
        assertEquals("Isi pesan masih kosong  !!", toast());

        String username = fresh("kontak");
        GuruActivity home = newUser(username, "Guru");
        drawer(home, R.id.nav_hubungikami);
        AlertDialog popup = dialog();
        // From home the popup fills the name from the account, which newUser sets to Nama plus the
        // username.
        assertEquals("Nama " + username, ((TextView) popup.findViewById(R.id.hubungikamiNama)).getText().toString());
        type(popup.getWindow().getDecorView(), R.id.hubungikamiIsi, isi + " lagi");
        press(popup, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pesan telah terkirim, ", toast());

        List<String> sent = new ArrayList<String>();
        for (Map<String, String> row : rows("hubungikami")) {
            if (row.get("isi").startsWith(isi)) sent.add(row.get("nama") + ": " + row.get("isi"));
        }
        // The row sent from home has ID- and the user's server id appended to its nama; the
        // expected order is the order rows() lists them in.
        assertEquals(Arrays.asList("Pak Budi: " + isi,
                "Nama " + username + " ID-" + user(username).get("id") + ": " + isi + " lagi"), sent);
    }

    /**
     * Opens the contact popup from the given welcome-screen button and fills name, phone and body
     * before sending; the home drawer's popup is handled inline instead, since it fills the name
     * itself.
     */
    private static void sendContact(MainActivity main, int button, String nama, String handphone, String isi) {
        main.findViewById(button).performClick();
        AlertDialog popup = dialog();
        type(popup.getWindow().getDecorView(), R.id.hubungikamiNama, nama);
        type(popup.getWindow().getDecorView(), R.id.hubungikamiHandphone, handphone);
        type(popup.getWindow().getDecorView(), R.id.hubungikamiIsi, isi);
        press(popup, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Checks a teacher's home: his name, the Berita and Mading tabs, the started TheService, each
     * drawer item's screen, and that tapping his name opens the profile.
     */
    @Test
    public void teacherHomeShowsHimTabsAndADrawerToEveryScreen() {
        String username = fresh("beranda");
        GuruActivity home = newUser(username, "Guru");
        assertEquals("Nama " + username, ((TextView) home.findViewById(R.id.nama_guru)).getText().toString());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        assertEquals("Berita", tabs.getTabAt(0).getText());
        assertEquals("Mading", tabs.getTabAt(1).getText());
        assertEquals(TheService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        // items and screens pair up by index, so add or remove entries in both at the same place.
        int[] items = {R.id.nav_relasi, R.id.nav_profil, R.id.nav_notif, R.id.nav_soal, R.id.nav_kuis,
                R.id.nav_point, R.id.nav_pesan, R.id.nav_berita};
        Class<?>[] screens = {RelasiMainActivity.class, ProfilActivity.class, NotifikasiActivity.class,
                SoalMainActivity.class, HasilKuisActivity.class, PointActivity.class, PesanActivity.class,
                BeritaMainActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer(home, items[i]);
            assertEquals(screens[i], next(home).getClass());
        }
        home.findViewById(R.id.nama_guru).performClick();
        assertEquals(ProfilActivity.class, next(home).getClass());
    }

    /**
     * The same drawer item that opens HasilKuisActivity for a teacher opens KuisActivity for a
     * student.
     */
    @Test
    public void studentsKuisItemOpensHisQuizzes() {
        GuruActivity home = newUser(fresh("murid"), "Siswa");
        drawer(home, R.id.nav_kuis);
        assertEquals(KuisActivity.class, next(home).getClass());
    }

    /**
     * Sets up an approved relasi and a soal on the server before the teacher's first login, then
     * expects both in the local tables after it.
     */
    @Test
    public void firstLogInPullsRelasiAndSoalFromTheServer() {
        String username = fresh("pull");
        register(start(MainActivity.class), "Bu Tini", username, "rahasia123", "Guru");
        String friend = fresh("teman");
        register(start(MainActivity.class), "Rudi", friend, "rahasia123", "Siswa");
        String me = user(username).get("id");
        call("relasi.php", "action", "requestRelasi", "userID", me, "username", friend);
        call("relasi.php", "action", "konfirmRelasi", "userID", user(friend).get("id"), "friendID", me, "konfirmasi", "Approve");
        call("soal.php", "action", "submitSoal", "userID", me, "soalID", "20260101080000", "pertanyaan", "2+2?",
                "pilihanA", "4", "pilihanB", "5", "pilihanC", "", "pilihanD", "", "pilihanE", "", "kunciJawaban", "A",
                "mataPelajaran", "Matematika", "status", "New", "typeSoal", "kuis", "point", "1");

        GuruActivity home = logIn(username, "rahasia123");
        DatabaseHandler db = new DatabaseHandler(home);
        assertEquals("Rudi", db.getRelasi(Integer.parseInt(user(friend).get("id"))).getNama());
        assertEquals("2+2?", db.getSoalbySoalID("20260101080000").getPertanyaan());
    }

    /**
     * Logging out must empty the local users and skorpoint tables, end the session and restart the
     * welcome screen as a new task; logOut absorbs the process exit the app asks for.
     */
    @Test
    public void logOutEmptiesTheLocalTablesAndTheSession() {
        GuruActivity home = newUser(fresh("keluar"), "Guru");
        logOut(home);
        DatabaseHandler db = new DatabaseHandler(home);
        assertEquals(0, db.getUsersCount());
        assertEquals(0, db.getCount("skorpoint"));
        assertFalse(new SessionManager(home).isLoggedIn());
        Intent welcome = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, welcome.getFlags());
    }

    /**
     * The home is made while the server is up, since login needs it; from then on every send must
     * fail with its toast. The finally block brings the server back for the tests that follow.
     */
    @Test
    public void registerAndContactUsSayTheyFailedWhenTheServerIsDown() {
        GuruActivity home = newUser(fresh("putus"), "Guru");
        MainActivity main = start(MainActivity.class);
        BackendStub.down(true);
        try {
            register(main, "Ani", fresh("offline"), "rahasia123", "Siswa");
            assertEquals("Register gagal, cek koneksi Anda!!", toast());
            sendContact(main, R.id.imageButtonHubungikami, "Pak Budi", "0812", "Halo");
            assertEquals("Pengiriman Pesan gagal, cek koneksi Anda!!", toast());
            drawer(home, R.id.nav_hubungikami);
            AlertDialog popup = dialog();
            type(popup.getWindow().getDecorView(), R.id.hubungikamiIsi, "Halo");
            press(popup, DialogInterface.BUTTON_POSITIVE);
            assertEquals("Pengiriman Pesan gagal, cek koneksi Anda!!", toast());
        } finally {
            BackendStub.down(false);
        }
    }
}
