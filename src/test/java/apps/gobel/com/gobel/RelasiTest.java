/*
 * Exercises the relasi flow end to end under Robolectric, using the shared Driver helpers to log
 * users in and out, move between screens and read toasts. A request goes out from the relasi
 * list's fab and form. The target then logs in, polls, and answer() opens the resulting
 * notification and confirms or refuses it. Each test checks up to three places: the toast text,
 * the device's DatabaseHandler rows, and the relasi rows that related() reads through rows(). The
 * other tests set up relations directly with relate() or call(), then cover refusal messages,
 * search, profile and long-press deletion, deletion from the other side, and sending a pesan.
 */
package apps.gobel.com.gobel;

import static apps.gobel.com.gobel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import apps.gobel.com.gobel.Guru.GuruActivity;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.utility.DatabaseHandler;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J11, J12 and J17: relasi, notifications and messages. */
@RunWith(RobolectricTestRunner.class)
public class RelasiTest {

    /**
     * Opens the relasi list from the home screen, taps the fab to reach the form, types the
     * username and taps buttonRegister. It returns the toast shown afterwards, so callers can
     * assert on the outcome text for each kind of request.
     */
    private static String request(GuruActivity home, String username) {
        RelasiMainActivity list = relasiList(home);
        click(list, R.id.fab);
        Activity form = next(list);
        type(form.getWindow().getDecorView(), R.id.relasiFormUsername, username);
        click(form, R.id.buttonRegister);
        return toast();
    }

    /**
     * Reads what the device has stored locally, through a new DatabaseHandler on the screen's
     * context, as opposed to the rows held by the backend.
     */
    private static List<Relasi> relasi(Activity screen) {
        return new DatabaseHandler(screen).getAllRelasi();
    }

    /**
     * Matches a and b in either direction, so a relation is found whichever side sent it. The flag
     * isn't looked at, so a pending request counts as well as an approved one.
     */
    private static boolean related(String a, String b) {
        for (Map<String, String> r : rows("relasi")) {
            if ((r.get("userID") + r.get("friendID")).equals(idOf(a) + idOf(b))
                    || (r.get("userID") + r.get("friendID")).equals(idOf(b) + idOf(a))) return true;
        }
        return false;
    }

    /** Logs the target in, lets the request arrive and answers it from the notifications. */
    private static GuruActivity answer(String target, int button) {
        GuruActivity home = logIn(target, "rahasia123");
        // The notification list must not be empty after this poll, or get(0) below throws
        // IndexOutOfBoundsException.
        poll();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is used, so the target must have no other notification
        // posted at this point.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Starts the intent the notification's PendingIntent carries, as a tap on the notification
        // would.
        Activity notif = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(NotifikasiActivity.class, notif.getClass());
        ((ListView) notif.findViewById(R.id.relasi_listview_main)).performItemClick(null, 0, 0);
        Activity konfirm = next(notif);
        // The button is btnRelasiTerima or btnRelasiTolak. Both end in the same success toast, so
        // callers judge the outcome from the databases.
        click(konfirm, button);
        assertEquals("Konfirmasi Sukses ", toast());
        // Returns the target still logged in, so the caller can inspect its database and must log
        // out before switching user.
        return home;
    }

    @Test
    public void anApprovedRequestMakesThemRelasiOnBothSides() {
        String guru = fresh("guru");
        // The requester is registered through the app with newUser(), while the target comes
        // ready-made from account().
        GuruActivity home = newUser(guru, "Guru");
        String siswa = account("Siswa");
        // The request is only pending at this point; no relasi exists until the target answers.
        assertEquals("Permintaan Relasi telah terkirim, menanti Konfirmasi", request(home, siswa));
        logOut(home);

        home = answer(siswa, R.id.btnRelasiTerima);
        // After approval, the target's local list holds the requester with flag Approve. Test
        // accounts are expected to carry the name "Nama " plus their username.
        assertEquals("Approve", relasi(home).get(0).getFlag());
        assertEquals("Nama " + guru, relasi(home).get(0).getNama());
        logOut(home);

        // The requester learns of the approval only by polling after logging back in. Exactly one
        // row must then exist, so the approval was not stored twice.
        home = logIn(guru, "rahasia123");
        poll();
        assertEquals(1, relasi(home).size());
        assertEquals("Nama " + siswa, relasi(home).get(0).getNama());
    }

    @Test
    public void aDeclinedRequestLeavesNoRelasi() {
        String guru = account("Guru");
        String siswa = account("Siswa");
        // The request is sent straight to the backend, so only the answering side is driven
        // through the UI.
        call("relasi.php", "action", "requestRelasi", "userID", idOf(guru), "username", siswa);
        GuruActivity home = answer(siswa, R.id.btnRelasiTolak);
        // A declined request must leave nothing on the device and, in either direction, nothing on
        // the server.
        assertEquals(0, new DatabaseHandler(home).getRelasiCount());
        assertTrue(!related(guru, siswa));
    }

    @Test
    public void aRequestIsRefusedForUnknownOwnRelatedOrEmptyUsernames() {
        String me = fresh("minta");
        GuruActivity home = newUser(me, "Guru");
        String friend = account("Siswa");
        // One user is already related and one has a pending request from this user. Both cases
        // must give the same "already connected or requested" refusal.
        relate(me, friend);
        String pending = account("Siswa");
        request(home, pending);
        // fresh("tidakada") names a user that was never created.
        assertEquals("Request Gagal, Username tidak ditemukan. Periksa kembali penulisan username ",
                request(home, fresh("tidakada")));
        assertEquals("Request gagal Username sama dengan user sendiri", request(home, me));
        assertEquals("Request Gagal, Username Sudah terkoneksi atau dalam status request", request(home, friend));
        assertEquals("Request Gagal, Username Sudah terkoneksi atau dalam status request", request(home, pending));
        // A username of a single space must be treated as empty.
        assertEquals("Username masih kosong gan.!!", request(home, " "));
    }

    @Test
    public void relasiListSearchesByNameOrTypeAndOpensTheProfile() {
        String me = account("Guru");
        String guru = account("Guru");
        String siswa = account("Siswa");
        // me sent one relation and received the other, so the list must show relasi from both
        // directions: two rows.
        relate(me, guru);
        relate(siswa, me);
        GuruActivity home = logIn(me, "rahasia123");
        RelasiMainActivity list = relasiList(home);
        ListView view = (ListView) list.findViewById(R.id.relasi_listview_main);
        assertEquals(2, view.getCount());
        // "siswa" matches by type and leaves only the Siswa account. Searching guru's username
        // matches by name, and an empty query restores both rows.
        search(list, view, "siswa", 1);
        assertEquals("Nama " + siswa, ((Relasi) view.getAdapter().getItem(0)).getNama());
        search(list, view, guru, 1);
        search(list, view, "", 2);

        view.performItemClick(null, 0, 0);
        Activity profil = next(list);
        // After the empty search the first row may be either user, so the profile is compared with
        // whatever item the adapter holds at position 0.
        Relasi first = (Relasi) view.getAdapter().getItem(0);
        assertEquals(first.getUsername(), ((TextView) profil.findViewById(R.id.tvUsername)).getText().toString());
        assertEquals(first.getType(), ((TextView) profil.findViewById(R.id.tvType)).getText().toString());
    }

    /**
     * Hands the query to the activity's query listener, then calls settle() up to 250 times until
     * the list shows the expected count, since filtering can finish later. The query is the
     * assertion message, so a failure names the search that failed.
     */
    private static void search(RelasiMainActivity list, ListView view, String query, int expected) {
        list.onQueryTextChange(query);
        for (int round = 0; view.getCount() != expected && round < 250; round++) {
            settle();
        }
        assertEquals(query, expected, view.getCount());
    }

    @Test
    public void deletingFromTheProfileRemovesTheRelasiOnBothSides() {
        String me = account("Guru");
        String friend = account("Siswa");
        relate(me, friend);
        GuruActivity home = logIn(me, "rahasia123");
        RelasiMainActivity list = relasiList(home);
        ((ListView) list.findViewById(R.id.relasi_listview_main)).performItemClick(null, 0, 0);
        Activity profil = next(list);
        // Deletion goes through the profile's options menu and a confirm dialog; only the positive
        // button performs it.
        shadowOf(profil).clickMenuItem(R.id.action_menu_delete);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete Relasi Sukses ", toast());
        assertEquals(0, new DatabaseHandler(home).getRelasiCount());
        assertTrue(!related(me, friend));
        logOut(home);

        // The other side's device must drop the relasi on its own poll after logging in.
        home = logIn(friend, "rahasia123");
        poll();
        assertEquals(0, new DatabaseHandler(home).getRelasiCount());
    }

    @Test
    public void aRelasiDeletedByTheOtherSideLeavesThisList() {
        String me = account("Siswa");
        String friend = account("Guru");
        // friend is the requester here, so the backend delete below is sent with friend as userID.
        relate(friend, me);
        GuruActivity home = logIn(me, "rahasia123");
        assertEquals(1, relasi(home).size());
        // The delete comes from the other side directly on the backend. This device's list shrinks
        // only when poll() brings the change in.
        call("relasi.php", "action", "deleteRelasi", "userID", idOf(friend), "friendID", idOf(me));
        poll();
        assertEquals(0, relasi(home).size());
    }

    @Test
    public void aLongPressDeletesFromTheList() {
        String me = account("Guru");
        String friend = account("Siswa");
        relate(me, friend);
        GuruActivity home = logIn(me, "rahasia123");
        RelasiMainActivity list = relasiList(home);
        ListView view = (ListView) list.findViewById(R.id.relasi_listview_main);
        // Calls the long-click listener directly with a real row view from the adapter, which puts
        // the list into action mode.
        view.getOnItemLongClickListener().onItemLongClick(view, view.getAdapter().getView(0, null, view), 0, 0);
        // The action mode is read from the activity's private actionMode field, since the test has
        // no other handle to it.
        ActionMode mode = ReflectionHelpers.getField(list, "actionMode");
        mode.getMenu().performIdentifierAction(R.id.action_menu_delete, 0);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The row must leave the visible list at once, as well as the local database and the
        // server.
        assertEquals(0, view.getCount());
        assertEquals(0, new DatabaseHandler(list).getRelasiCount());
        assertTrue(!related(me, friend));
    }

    @Test
    public void aMessageToARelasiIsStoredOnTheServer() {
        String me = account("Guru");
        String friend = account("Siswa");
        relate(me, friend);
        GuruActivity home = logIn(me, "rahasia123");
        // Opens the pesan screen from the navigation drawer item.
        drawer(home, R.id.nav_pesan);
        Activity pesan = next(home);
        ((ListView) ((android.view.ViewGroup) pesan.findViewById(android.R.id.content)).getChildAt(0))
                .performItemClick(null, 0, 0);
        // Tapping the first entry opens the personal message screen; with friend as the only
        // relasi, the recipient must be friend.
        Activity personal = next(pesan);
        assertEquals("Nama " + friend, ((TextView) personal.findViewById(R.id.penerima)).getText().toString());
        // A fresh message text lets the stored row be told apart from rows written by other tests.
        String isi = fresh("Besok ulangan ");
        type(personal.getWindow().getDecorView(), R.id.isiPesan, isi);
        click(personal, R.id.send);
        assertEquals("Pesan telah terkirim, ", toast());
        Map<String, String> stored = null;
        // The last matching row wins. With no match, stored stays null and the lines below throw
        // rather than assert.
        for (Map<String, String> row : rows("pesan")) {
            if (row.get("isiPesan").equals(isi)) stored = row;
        }
        assertEquals(idOf(friend), stored.get("userIDPenerima"));
        assertEquals(idOf(me), stored.get("userID"));
    }
}
