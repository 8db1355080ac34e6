/*
 * Covers the profile screen and TheService's background sync against the backend. Tests change
 * data either in the app or directly on the backend with call(), run poll() for sync rounds, and
 * then compare the local DatabaseHandler rows with the server's. A profile edited on the device
 * carries the flag "updated" until the service sends it and the flag turns back to "server"; a row
 * left unflagged is expected to stay local. One test builds TheService on its own to check that
 * destroying it cancels its timer.
 */
package apps.gobel.com.gobel;

import static apps.gobel.com.gobel.Driver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ListView;
import android.widget.TextView;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.model.Users;
import apps.gobel.com.gobel.utility.DatabaseHandler;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stub.BackendStub;

/** J18 and J19: the profile and TheService's background sync. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void anEditedProfileIsSentByTheServiceAndReachesRelasi() {
        String me = account("Guru");
        String friend = account("Siswa");
        relate(me, friend);
        GuruActivity home = logIn(me, "rahasia123");
        // Tapping the teacher's name on the home screen opens the user's own profile.
        home.findViewById(R.id.nama_guru).performClick();
        Activity profil = next(home);
        assertEquals("Nama " + me, text(profil, R.id.tvNama));
        type(profil.getWindow().getDecorView(), R.id.tvNama, "Bu Sari");
        type(profil.getWindow().getDecorView(), R.id.tvStatus, "Wali kelas 7A");
        // Saving only marks the local row "updated"; nothing reaches the server until the service
        // polls.
        shadowOf(profil).clickMenuItem(R.id.option_menu_save);
        DatabaseHandler db = new DatabaseHandler(home);
        assertEquals("updated", db.getUsers(Integer.parseInt(idOf(me))).getFlag());

        // One poll must send the edit: the server's name changes, the local flag turns back to
        // "server", and the request must have used https.
        poll();
        assertEquals("Bu Sari", user(me).get("nama"));
        // BackendStub.scheme reports the scheme of the latest profilUpdate.php request it
        // received.
        assertEquals("https", BackendStub.scheme("profilUpdate.php"));
        assertEquals("server", db.getUsers(Integer.parseInt(idOf(me))).getFlag());
        logOut(home);

        // The friend gets the change as a relasi update on its own poll and shows it in that
        // relasi's profile.
        home = logIn(friend, "rahasia123");
        poll();
        RelasiMainActivity list = relasiList(home);
        ((ListView) list.findViewById(R.id.relasi_listview_main)).performItemClick(null, 0, 0);
        Activity shown = next(list);
        assertEquals("Bu Sari", text(shown, R.id.tvNama));
        assertEquals("Wali kelas 7A", text(shown, R.id.tvStatus));
    }

    @Test
    public void theServiceStopsPollingWhenDestroyed() {
        // Builds and creates the service with no activity, then takes its private mTimer before
        // destroying it.
        ServiceController<TheService> service = Robolectric.buildService(TheService.class).create();
        Timer polling = ReflectionHelpers.getField(service.get(), "mTimer");
        service.destroy();
        // Timer.schedule throws IllegalStateException on a cancelled timer, so reaching fail()
        // means destroy left the timer running.
        try {
            polling.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the service's timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled timer takes no more tasks
        }
    }

    @Test
    public void aProfileInSyncIsNotSentAgain() {
        String me = account("Siswa");
        GuruActivity home = logIn(me, "rahasia123");
        DatabaseHandler db = new DatabaseHandler(home);
        Users stored = db.getUsers(Integer.parseInt(idOf(me)));
        // Only the name changes and the loaded flag is left as it is, so the service must not send
        // this row and the server keeps "Nama " + me.
        stored.setNama("Hanya di sini");
        db.updateUsers(stored);
        poll();
        assertEquals("Nama " + me, user(me).get("nama"));
    }

    @Test
    public void anApprovalAndAProfileUpdateOfARelasiAreApplied() {
        String me = fresh("peminta");
        GuruActivity home = newUser(me, "Guru");
        String friend = account("Siswa");
        // Both the request and its approval happen on the backend, so this device learns of them
        // only by polling.
        call("relasi.php", "action", "requestRelasi", "userID", idOf(me), "username", friend);
        call("relasi.php", "action", "konfirmRelasi", "userID", idOf(friend), "friendID", idOf(me), "konfirmasi", "Approve");
        poll();
        DatabaseHandler db = new DatabaseHandler(home);
        Relasi approved = db.getRelasi(Integer.parseInt(idOf(friend)));
        assertEquals("Approve", approved.getFlag());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // Copying only the first four bytes checks the PNG signature whatever the image's length;
        // the decode below checks that the whole image is readable.
        assertArrayEquals(png, Arrays.copyOf(approved.getImage(), 4));
        assertNotNull(BitmapFactory.decodeByteArray(approved.getImage(), 0, approved.getImage().length));

        // The friend's profile changes on the backend. The next poll must update the existing
        // relasi row in place, leaving the count at 1.
        call("profilUpdate.php", "id", idOf(friend), "username", friend, "password", "rahasia123", "nama", "Rudi Baru",
                "handphone", "0899", "tanggalLahir", "2012-05-01", "status", "Kelas 8", "type", "Siswa",
                "sekolah", "SMP 1", "jenisKelamin", "L", "lastUpdate", "2026-12-02 08:00:00", "flag", "updated", "foto", "");
        poll();
        Relasi updated = db.getRelasi(Integer.parseInt(idOf(friend)));
        assertEquals("Rudi Baru", updated.getNama());
        assertEquals("SMP 1", updated.getSekolah());
        assertEquals(1, db.getRelasiCount());
    }

    @Test
    public void pointsEarnedOnAnotherDeviceArrive() {
        String teacher = account("Guru");
        String student = account("Siswa");
        GuruActivity home = logIn(student, "rahasia123");
        // The points come from a kuis answered through the backend, not on this device.
        answeredElsewhere(teacher, student, "20261201150000", "20");
        // Two polls are needed, because theservice.php hands over one pending kind per request and
        // the points may be queued behind another kind.
        poll();
        poll();
        DatabaseHandler db = new DatabaseHandler(home);
        assertEquals(Integer.valueOf(20), db.getSkorPoint(Integer.parseInt(idOf(student))).getAvailablePoint());
    }

    @Test
    public void aKuisAndARequestAlreadyHeldAreNotStoredTwice() {
        String student = account("Siswa");
        String teacher = account("Guru");
        // The kuis and the request both exist before the student logs in, so they can be reached
        // by more than one path: the kuis screen and several service polls.
        broadcast(teacher, "20261201160000", student);
        call("relasi.php", "action", "requestRelasi", "userID", idOf(teacher), "username", student);
        GuruActivity home = logIn(student, "rahasia123");
        drawer(home, R.id.nav_kuis);
        next(home);
        settle();
        // Three polls give the service enough rounds to drain every pending kind. The counts of
        // one then show that nothing already held was stored again.
        poll();
        poll();
        poll();
        DatabaseHandler db = new DatabaseHandler(home);
        assertEquals(1, db.getKuisCount());
        assertEquals(1, db.getAllRelasiRequest().size());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification must be the relasi request, identified by its title.
        assertEquals("Request Relasi",
                shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
    }
}
