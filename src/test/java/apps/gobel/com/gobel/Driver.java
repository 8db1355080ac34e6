/*
 * Helpers that drive the app's screens the way a user would and talk to BackendStub directly the
 * way another device would. Loading the class starts BackendStub once, before any helper runs.
 * Screen helpers share Robolectric's queues: next removes a started intent, nextName only peeks at
 * it, and dialog and toast read whatever popup or message came last, so calls must follow the
 * order in which the app shows things. press, click and drawer end with settle so each step's
 * background requests and their toasts are done before the test looks.
 */
package apps.gobel.com.gobel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import apps.gobel.com.gobel.Guru.GuruActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;

import stub.BackendStub;

/** Drives the app as its users would, against the backend stand-in. */
final class Driver {
    static {
        BackendStub.start();
    }

    private Driver() {
    }

    /** Runs the main looper and waits until no AsyncTask is running or queued. */
    static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        // Needs three quiet rounds in a row, because a finished task can post to the main looper
        // and the idle that follows can start another; any busy round resets the count. It gives
        // up on round 1501, after about 30 s of sleeping.
        for (int round = 0; quiet < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            if (round > 1500) fail("background work did not finish");
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A username nobody has used on the stand-in yet. */
    static String fresh(String prefix) {
        // Example: prefix guru with 12 user rows and a random part of 4821 gives guru12n4821.
        return prefix + BackendStub.rows("users").size() + "n" + (int) (Math.random() * 1e6);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup runs the activity through create, start and resume, so its screen is shown before
        // the test touches it.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Builds the screen that the given one started last. */
    static Activity next(Activity from) {
        // Removes the intent it reads, so each started screen is opened at most once this way.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getClass().getSimpleName(), intent);
        return open(intent);
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent itself is passed to the built activity so any extras the app put on it
            // reach the screen.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String nextName(Activity from) {
        // Peeks without removing, so a following next still gets the same intent; null when
        // nothing was started.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    /** Presses a dialog button and lets its work finish. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // settle waits for the request the button started, so the toast and BackendStub rows
        // reflect its outcome on return.
        settle();
    }

    static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        settle();
    }

    /** Fills the welcome screen's register popup and sends it. */
    static void register(MainActivity main, String nama, String username, String password, String type) {
        main.findViewById(R.id.imageButtonDaftar).performClick();
        AlertDialog popup = dialog();
        type(popup.getWindow().getDecorView(), R.id.registerNama, nama);
        type(popup.getWindow().getDecorView(), R.id.registerUsername, username);
        type(popup.getWindow().getDecorView(), R.id.registerPassword, password);
        type(popup.getWindow().getDecorView(), R.id.registerPhone, "0812345678");
        popup.findViewById(type.equals("Guru") ? R.id.rbGuru : R.id.rbSiswa).performClick();
        press(popup, DialogInterface.BUTTON_POSITIVE);
    }

    /** Logs in through the welcome screen's popup and opens the home it starts. */
    static GuruActivity logIn(String username, String password) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.imageButtonMasuk).performClick();
        AlertDialog popup = dialog();
        type(popup.getWindow().getDecorView(), R.id.popUpLoginusername, username);
        type(popup.getWindow().getDecorView(), R.id.popUpLoginpassword, password);
        press(popup, DialogInterface.BUTTON_POSITIVE);
        // The home is opened and then settled so the background work it starts on opening finishes
        // before returning.
        GuruActivity home = (GuruActivity) next(main);
        settle();
        return home;
    }

    /** Registers a new user of the given type and logs him in; returns his home. */
    static GuruActivity newUser(String username, String type) {
        // The account's nama is Nama plus the username, which tests compare against name fields on
        // screen.
        register(start(MainActivity.class), "Nama " + username, username, "rahasia123", type);
        return logIn(username, "rahasia123");
    }

    /** A new account made on the stand-in from another device; answers its username. */
    static String account(String type) {
        String username = fresh(type.toLowerCase());
        call("register.php", "nama", "Nama " + username, "username", username, "password", "rahasia123",
                "type", type, "handphone", "0812", "update", "2026-12-01 08:00:00");
        return username;
    }

    static String idOf(String username) {
        return user(username).get("id");
    }

    /** Makes the two users relasi on the stand-in, as their other devices would. */
    static void relate(String requester, String target) {
        // Order matters: the request names the target by username, then the target confirms with
        // the requester's id as friendID.
        call("relasi.php", "action", "requestRelasi", "userID", idOf(requester), "username", target);
        call("relasi.php", "action", "konfirmRelasi", "userID", idOf(target), "friendID", idOf(requester),
                "konfirmasi", "Approve");
    }

    /** A soal of the teacher's, key A, sent to the students as kuis from his other device. */
    static void broadcast(String teacher, String soalID, String... students) {
        call("soal.php", "action", "submitSoal", "userID", idOf(teacher), "soalID", soalID,
                "pertanyaan", "Ibu kota Indonesia?", "pilihanA", "Jakarta", "pilihanB", "Bandung",
                "pilihanC", "Surabaya", "pilihanD", "Medan", "pilihanE", "Makassar", "kunciJawaban", "A",
                "mataPelajaran", "IPS", "status", "New", "typeSoal", "kuis", "point", "30");
        // Builds one tuple per student with a trailing comma left on: teacher id 5 and student ids
        // 7 and 8 give (S,5,7),(S,5,8), for soalID S.
        StringBuilder data = new StringBuilder();
        for (String student : students) {
            data.append("(").append(soalID).append(",").append(idOf(teacher)).append(",").append(idOf(student)).append("),");
        }
        call("insertBroadcastSoal.php", "data", data.toString());
    }

    /** The student answers the teacher's broadcast soal right (A) from his other device. */
    static void answeredElsewhere(String teacher, String student, String soalID, String waktu) {
        broadcast(teacher, soalID, student);
        call("submitJawabanKuis.php", "userID", idOf(student), "soalID", soalID, "jawab", "A",
                "userIDPengirim", idOf(teacher), "waktu", waktu, "kodeKuis", soalID);
    }

    static RelasiMainActivity relasiList(GuruActivity home) {
        drawer(home, R.id.nav_relasi);
        return (RelasiMainActivity) next(home);
    }

    /**
     * performIdentifierAction runs the drawer's selection listener as a tap on the item would,
     * then settle lets any request it started finish.
     */
    static void drawer(GuruActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        settle();
    }

    /** Logs out through the drawer; the app then ends its process, which the test survives. */
    static void logOut(GuruActivity home) {
        drawer(home, R.id.nav_keluar);
        AlertDialog confirm = dialog();
        SecurityManager before = System.getSecurityManager();
        // Lets every permission through so nothing else breaks while installed, and turns only a
        // call to System.exit into a SecurityException.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The exit may come from the click itself or from work it posts; idling the main
            // looper covers both.
            shadowOf(Looper.getMainLooper()).idle();
            // fail throws AssertionError, which the catch below does not catch, so a missing exit
            // still fails the test.
            fail("the app did not end its process");
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Lets the logged-in user's TheService poll the server once. */
    static void poll() {
        ServiceController<TheService> service = Robolectric.buildService(TheService.class).create();
        // Waits up to 250 rounds of 20 ms, about 5 s, for the service's timer to post work to the
        // main looper.
        for (int round = 0; shadowOf(Looper.getMainLooper()).isIdle() && round < 250; round++) {
            sleep(20);
        }
        ((Timer) ReflectionHelpers.getField(service.get(), "mTimer")).cancel();
        // The timer, read from its private field mTimer, has been cancelled so the service polls
        // only once; settle then runs the posted poll to its end before the service is destroyed.
        settle();
        service.destroy();
    }

    /** Calls the stand-in directly, as another device would; answers its JSON text. */
    static String call(String file, String... pairs) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                // pairs alternate name and value; only values are encoded, and an odd count runs
                // past the array and ends in AssertionError.
                query.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost/app/" + file + "?" + query).openConnection();
            // The \A delimiter makes next read the whole body as one token; an empty body gives an
            // empty string.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<Map<String, String>> rows(String table) {
        return BackendStub.rows(table);
    }

    /**
     * Linear search of BackendStub's users rows; null when no row has that username.
     */
    static Map<String, String> user(String username) {
        for (Map<String, String> u : rows("users")) {
            if (u.get("username").equals(username)) return u;
        }
        return null;
    }
}
