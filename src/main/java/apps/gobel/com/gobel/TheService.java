/*
 * Runs a background service that, while the session holds a user ID, polls a quiz server every ten
 * seconds and copies what comes back into the local database, raising notifications for new friend
 * requests and quizzes. onCreate reads the user and starts a Timer whose task posts to the
 * Handler. From there it starts a sendService AsyncTask and, if the local profile is not flagged
 * "server", an updateProfil task that sets that flag once the server confirms. sendService
 * branches on the response's "service" value into insert, update or delete paths, and most of them
 * first count matching rows to avoid duplicates. The other AsyncTask classes follow the same
 * request, parse and store pattern, and they write in turn to the shared url, success, hasil and
 * relasi fields.
 */
package apps.gobel.com.gobel;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;

import apps.gobel.com.gobel.model.Berita;
import apps.gobel.com.gobel.model.HasilKuis;
import apps.gobel.com.gobel.model.Kuis;
import apps.gobel.com.gobel.model.Mading;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.model.SkorPoint;
import apps.gobel.com.gobel.model.Soal;
import apps.gobel.com.gobel.model.Users;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.ServerRequest;
import apps.gobel.com.gobel.utility.SessionManager;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TheService extends Service {
    private String TAG = "The Service";
    /**
     * Polling period in milliseconds: 10 * 1000 = 10,000, passed to scheduleAtFixedRate in
     * onCreate.
     */
    public static final long NOTIFY_INTERVAL = 10 * 1000; // 10 seconds
    /**
     * Created while the service object is constructed, which Android does on the main thread, so
     * Runnables posted here run on the main looper; the timer task relies on this to start its
     * AsyncTasks.
     */
    private Handler mHandler = new Handler();

    Berita berita;
    HasilKuis hasilKuis;
    Mading mading;
    Relasi relasi;
    Kuis kuis;
    SkorPoint skorPoint;
    String success;
    private Timer mTimer = null;
    String url;
    String id, nama, handphone, tanggalLahir, password, status, flag, jenisKelamin, type, sekolah, lastUpdate, username, foto;
    String countRelasiRequest;
    JSONArray hasil;
    SessionManager session;
    DatabaseHandler db = new DatabaseHandler(this);
    Users users = new Users();
    JSONParser jsonParser = new JSONParser();

    private int countRelasi;

    /**
     * Untuk Notifikasi
     **/
    private NotificationManager myNotificationManager;
    private int count;
    private int notificationIdOne = 1;
    private int numMessagesOne = 0;

    /**
     * Untuk User Login, User ID
     **/
    String userID;
    int userId;

    private ServerRequest serverRequest;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * ketika service dibuat atau pertama kali dijalankan kan
     */
    @Override
    public void onCreate() {
        // The session must exist first because the user ID is read from its stored details map; a
        // missing "userID" key gives null, and null disables all polling work in the timer task.
        session = new SessionManager(getApplicationContext());


        //ini untuk ambil userID dari HashMap yang disimpan di SessionManager

        userID = session.getUserDetails().get("userID");
        // Only a logged-in session loads the user; a non-numeric ID makes parseInt throw, which is
        // logged and leaves userId at 0 and users as the empty default object.
        if (userID != null) {
            try {
                Log.e(TAG, " user ID = " + userID);
                userId = Integer.parseInt(userID);
                users = db.getUsers(userId);
            } catch (Exception e) {
                Log.e(TAG, " user ID ==== " + userID);

            }
        }

        // Used only by deleteRelasi to send its GET request.
        serverRequest = new ServerRequest();

        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mTimer = new Timer();
        }
        // The first tick fires at once (delay 0), then every NOTIFY_INTERVAL; fixed-rate
        // scheduling keeps ticks on a 10 s grid measured from the first run, even if one tick
        // starts late.
        mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);

    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further ticks; AsyncTasks already started are not cancelled
        // and run to completion.
        Log.i("service", "service killed");
        // no polling after the service is gone
        mTimer.cancel();

        stopService(new Intent(TheService.this,
                TheService.class));
    }

    /**
     * Timer tick: it runs on the Timer's own thread and only posts to mHandler, so the database
     * reads and AsyncTask.execute calls happen on the main thread where execute is expected to be
     * called.
     */
    class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {

                @Override
                public void run() {


                    // userID is read only in onCreate, so a login after the service started does
                    // not begin polling until the service is created again.
                    if (userID != null) {
                        try{
                        Log.e(TAG, "Gobel Start Service !!! ");
                        // The highest local ids of mading and berita are sent as maxIDMading and
                        // maxIDBerita; they become strings here because AsyncTask parameters are
                        // Strings, and sendService parses them back to ints.
                        int countIdMading = db.getMaxID("mading");
                        int countIdBerita = db.getMaxID("berita");
                        String versi = "gobel-1.0";

                        Log.e(TAG, "countIdMading " + countIdMading + " countIdBerita " + countIdBerita);
                        // a profile edited on this device is sent until the server has it; read
                        // before sendService uses this handler on its background thread
                        Users u = db.getUsers(userId);
                        // A new task is built on each tick because an AsyncTask instance can be
                        // executed only once.
                        new sendService().execute(String.valueOf(countIdMading), String.valueOf(countIdBerita), versi);
                        // Any flag other than "server", null included since the constant is the
                        // receiver, marks an unsent profile; updateProfil.onPostExecute sets
                        // "server", which stops the resend on later ticks.
                        if (!"server".equals(u.getFlag())) {
                            // The 13 arguments are positional and must stay in the order
                            // updateProfil reads them: id, username, password, nama, handphone,
                            // tanggalLahir, status, type, sekolah, jenisKelamin, lastUpdate, flag,
                            // foto; a null image is sent as an empty string instead of Base64
                            // text.
                            new updateProfil().execute(String.valueOf(u.getId()), u.getUsername(), u.getPassword(), u.getNama(),
                                    u.getHandphone(), u.getTanggalLahir(), u.getStatus(), u.getType(), u.getSekolah(),
                                    u.getJenisKelamin(), u.getLastUpdate(), u.getFlag(),
                                    u.getImage() == null ? "" : Base64.encodeToString(u.getImage(), Base64.DEFAULT));
                        }}
                        catch (Exception e) {
                            // Any exception in this tick, such as a database error, is logged with
                            // the user ID, and polling goes on at the next tick.
                            Log.e(TAG, " user ID = " + userID);

                        }
                    }

                }

            });
        }

        private String getDateTime() {
            // get date time in custom format
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "[yyyy/MM/dd - HH:mm:ss]");
            return sdf.format(new Date());
        }

    }

    // menggandakan tanda kutip agar nilai aman dipakai di dalam klausa SQL
    private static String escapeSql(String value) {
        // Doubles every single quote so that a value can sit inside '...' in the clauses built for
        // db.getCount, e.g. it's becomes it''s; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Builds a notification with vibration and the default notification sound; tapping it opens
     * NotifikasiActivity with MainActivity's parent stack behind it. Every call posts under
     * notificationIdOne (1), so a new notification replaces the one shown before instead of
     * stacking.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void displayNotification(String title, String count) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(count);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setVibrate(new long[]{500, 1000});
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);

        // The notification id travels to the activity as the extra "notificationId".
        Intent resultIntent = new Intent(this, NotifikasiActivity.class);
        resultIntent.putExtra("notificationId", notificationIdOne);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addParentStack(MainActivity.class);

        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_ONE_SHOT, so the PendingIntent can be sent only once and the
        // notification closes itself on tap through setAutoCancel.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);

        myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        myNotificationManager.notify(notificationIdOne, mBuilder.build());
    }

    ///////////////////notifikasi relasi request
    protected void displayNotificationRelasi() {

        // Works like displayNotification, but the text is built from the countRelasi field, so
        // CekNotif must set that field before calling, and the back stack uses ProfilActivity as
        // parent. Example: countRelasi 3 gives "Ada 3 user request Friend".
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("Tambahan Relasi");
        mBuilder.setContentText("Ada " + countRelasi + " user request Friend");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setVibrate(new long[]{500, 1000});
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);

        Intent resultIntent = new Intent(this, NotifikasiActivity.class);
        resultIntent.putExtra("notificationId", notificationIdOne);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addParentStack(ProfilActivity.class);

        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);

        myNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        myNotificationManager.notify(notificationIdOne, mBuilder.build());
    }

    /**
     * Builds its text from countRelasiRequest, which getRelasiRequest sets just before calling
     * this.
     */
    protected void displayNotification() {
        displayNotification("Request Relasi", "Ada " + countRelasiRequest + " Permintaan Relasi");
    }

    /**
     * Static, so the context is passed in; this notification has no sound, vibration or tap
     * action, and its id 1 equals notificationIdOne, so it and the other notifications replace one
     * another.
     */
    private static void showRelasiRequestNotification(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("Request Relasi");
        builder.setContentText("Ada Permintaan Relasi");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1, builder.build());
    }

    /////////////////////////notifikasi relasi request

    /**
     * Background Async Task to Send send service
     */
    private class sendService extends AsyncTask<String, Void, String> {
        /**
         * Posts userID, both max ids and the version string, then handles only the one category
         * named by the response's "service" value. Any failure, including a null response, a
         * missing key or a bad number, lands in the catch at the end, and the task always returns
         * null.
         */
        @Override
        protected String doInBackground(String... args) {

            // Writes the shared url field, which other tasks also overwrite, so it holds only the
            // last address assigned.
            url = "http://www.quizserver.example/quiz/theservice.php";
            int maxIDMading = Integer.parseInt(args[0]);
            int maxIDBerita = Integer.parseInt(args[1]);
            Log.e(TAG, "cek max ID mading " + maxIDMading);
            Log.e(TAG, "cek max ID maxIDBerita " + maxIDBerita);

            JSONParser jParser = new JSONParser();
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("userID",userID));
            nvp.add(new BasicNameValuePair("maxIDMading",String.valueOf(maxIDMading)));
            nvp.add(new BasicNameValuePair("maxIDBerita",String.valueOf(maxIDBerita)));
            nvp.add(new BasicNameValuePair("versi",args[2]));

            JSONObject json = jParser.makeHttpRequest(url, "POST", nvp);

            // One Relasi instance is created per run and refilled for every row in the relasi
            // branches below.
            relasi = new Relasi();

            try{
                success = json.getString("service");

                // Each pending friend request is stored with flag "Invite" unless a relasi with
                // the same username already exists, and a notification is raised only for a newly
                // stored one.
                if (success.equals("RelasiRequest")) {
                    Log.e(TAG, "Masuk relasi request");
                    hasil = json.getJSONArray("datarelasirequest");
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        // Ids arrive as strings and are trimmed before parseInt, so " 12 " becomes
                        // 12; a non-numeric id throws, and the catch ends the whole loop, leaving
                        // later rows unprocessed.
                        relasi.setId(Integer.parseInt(c.getString("id").trim()));
                        relasi.setFlag("Invite");
                        relasi.setLastUpdate(c.getString("lastUpdate").trim());
                        relasi.setSekolah(c.getString("sekolah").trim());
                        relasi.setHandphone(c.getString("handphone").trim());
                        relasi.setUsername(c.getString("username").trim());
                        relasi.setType(c.getString("type").trim());
                        relasi.setTanggalLahir(c.getString("tanggalLahir").trim());
                        relasi.setStatus(c.getString("status").trim());
                        relasi.setJenisKelamin(c.getString("jenisKelamin").trim());
                        relasi.setNama(c.getString("nama").trim());
                        // An empty foto falls back to the launcher icon encoded as PNG bytes, so
                        // every relasi handled here carries image bytes.
                        if (!c.getString("foto").trim().isEmpty()) {
                            relasi.setImage(Base64.decode(c.getString("foto").trim(), Base64.DEFAULT));
                        } else {
                            // PNG is lossless, so the quality argument 100 given to compress has
                            // no effect on the bytes.
                            Drawable myDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
                            Bitmap yourImage = ((BitmapDrawable) myDrawable).getBitmap();
                            // convert bitmap to bytearray
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

                            byte[] imageInByte = stream.toByteArray();
                            Log.e(TAG, "masuk else " + imageInByte);
                            relasi.setImage(imageInByte);
                        }


                        //untuk nge cek data dari server
                        int relasiCount = db.getCount("relasi" + " where username=" + "'" + escapeSql(c.getString("username").trim()) + "'");
                        // The username comes from the server and is passed through escapeSql to
                        // keep the quoted literal intact; e.g. username a'b builds the clause
                        // relasi where username='a''b'.
                        if (relasiCount > 0) {
                            Log.e(TAG, "get relasi on db wit username " + c.getString("username").trim() + "  ada! ");
                        } else {
                            Log.e(TAG, "get relasi on db wit username " + c.getString("username").trim() + " tidak ada ");
                            db.addRelasi(relasi);

                            displayNotification("Request Relasi", "Ada Permintaan Relasi");
                        }


                    }//end if looping json hasil
                } else if (success.equals("NewKuis")) {
                    // New quiz questions count as already present when a row has the same soalID
                    // and pengirim, the sender's userID; only absent ones are added, and each
                    // addition raises a notification.
                    Log.e(TAG, "Masuk Kuis");
                    hasil = json.getJSONArray("soal");
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject obj = hasil.getJSONObject(i);
                        kuis = new Kuis();
                        kuis.setId(obj.getInt("id"));
                        kuis.setPertanyaan(obj.getString("pertanyaan"));
                        kuis.setPilihanA(obj.getString("pilihanA"));
                        kuis.setPilihanB(obj.getString("pilihanB"));
                        kuis.setPilihanC(obj.getString("pilihanC"));
                        kuis.setPilihanD(obj.getString("pilihanD"));
                        kuis.setPilihanE(obj.getString("pilihanE"));
                        kuis.setMataPelajaran(obj.getString("mataPelajaran"));
                        kuis.setPengirim(obj.getString("userID"));
                        kuis.setStatus(obj.getString("status"));
                        kuis.setTypeSoal(obj.getString("typeSoal"));
                        kuis.setSoalID(obj.getString("soalID"));
                        kuis.setKodeKuis(obj.getString("kodeKuis"));
                        kuis.setPoint(Integer.parseInt(obj.getString("point")));


                        //untuk nge cek data dari server
                        int kuisCount = db.getCount("kuis" + " where soalID=" + "'" + escapeSql(kuis.getSoalID()) + "'" + " and pengirim=" + "'" + escapeSql(kuis.getPengirim()) + "'");
                        Log.e(TAG, "a nya " + kuisCount);
                        if (db.getCount("kuis" + " where soalID=" + "'" + escapeSql(kuis.getSoalID()) + "'" + " and pengirim=" + "'" + escapeSql(kuis.getPengirim()) + "'") > 0) {
                            Log.e(TAG, "ada kuisnya");
                        } else {
                            Log.e(TAG, "blom ada");
                            db.addKuis(kuis);


                            displayNotification("Notifikasi Soal", "Ada Broadcast Kuis Baru");
                        }


                    }//end if looping json hasil
                } else if (success.equals("RelasiApprove")) {
                    // Approved friendships keep the flag sent by the server instead of "Invite"
                    // and are stored without a notification; a username already stored is left as
                    // it is here and changes only through the UpdatedRelasi branch.
                    Log.e(TAG, "Masuk Relasi Approve");
                    hasil = json.getJSONArray("dataRelasiApprove");
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        relasi.setId(Integer.parseInt(c.getString("id").trim()));
                        relasi.setFlag(c.getString("flag").trim());
                        relasi.setLastUpdate(c.getString("lastUpdate").trim());
                        relasi.setSekolah(c.getString("sekolah").trim());
                        relasi.setHandphone(c.getString("handphone").trim());
                        relasi.setUsername(c.getString("username").trim());
                        relasi.setType(c.getString("type").trim());
                        relasi.setTanggalLahir(c.getString("tanggalLahir").trim());
                        relasi.setStatus(c.getString("status").trim());
                        relasi.setJenisKelamin(c.getString("jenisKelamin").trim());
                        relasi.setNama(c.getString("nama").trim());
                        if (!c.getString("foto").trim().isEmpty()) {
                            relasi.setImage(Base64.decode(c.getString("foto").trim(), Base64.DEFAULT));
                        } else {
                            Drawable myDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
                            Bitmap yourImage = ((BitmapDrawable) myDrawable).getBitmap();
                            // convert bitmap to bytearray
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

                            byte[] imageInByte = stream.toByteArray();
                            Log.e(TAG, "masuk else " + imageInByte);
                            relasi.setImage(imageInByte);
                        }


                        //untuk nge cek data dari server
                        int relasiCount = db.getCount("relasi" + " where username=" + "'" + escapeSql(c.getString("username").trim()) + "'");
                        if (relasiCount > 0) {
                            Log.e(TAG, "get relasi on db wit username " + c.getString("username").trim() + "  ada! ");
                        } else {
                            Log.e(TAG, "get relasi on db wit username " + c.getString("username").trim() + " tidak ada ");
                            db.addRelasi(relasi);
                        }

                    }//end if looping json RelasiApprove

                } else if (success.equals("RelasiDeleted")) {
                    // Each row names both sides of a removed friendship, and whichever id is not
                    // the current user is the friend whose local relasi is deleted. Example with
                    // userID "5": {userID 5, friendID 9} deletes relasi 9, and {userID 9, friendID
                    // 5} also deletes relasi 9.
                    Log.e(TAG, "Masuk Relasi Deleted");
                    hasil = json.getJSONArray("dataRelasiDeleted");
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        String usernya = c.getString("userID").trim();
                        String friendIDnya = c.getString("friendID").trim();

                        if (usernya.contentEquals(userID)) {
                            Relasi r = db.getRelasi(Integer.parseInt(friendIDnya));
                            db.deleteRelasi(r);
                        } else {
                            Relasi r = db.getRelasi(Integer.parseInt(usernya));
                            db.deleteRelasi(r);
                        }
                        Log.e(TAG, "usernya " + usernya + " friendnya " + friendIDnya);

                    }//end if looping json RelasiDeleted
                } else if (success.equals("mading")) {
                    // Wall posts are inserted only when no row has the same id, so an existing id
                    // is skipped, not updated; gambar is decoded only when non-empty, otherwise it
                    // is never set on the Mading.
                    Log.e(TAG, "Masuk Mading");
                    hasil = json.getJSONArray("dataMading");
                    Log.e(TAG, "hasil nya" + hasil);
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        mading = new Mading();
                        mading.setId(Integer.parseInt(c.getString("id").trim()));
                        Log.e(TAG, "a nya " + c.getString("id").trim());
                        mading.setJudul(c.getString("judul").trim());
                        mading.setAutor(c.getString("autor").trim());
                        mading.setSumber(c.getString("sumber").trim());
                        if (!c.getString("gambar").trim().isEmpty()) {
                            mading.setGambar(Base64.decode(c.getString("gambar").trim(), Base64.DEFAULT));
                        }
                        mading.setBerita(c.getString("berita").trim());
                        mading.setCreatedBy(c.getString("createdBy").trim());
                        mading.setCreatedDate(c.getString("createdDate").trim());
                        mading.setLastUpdate(c.getString("lastUpdate").trim());
                        mading.setTanggal(Integer.parseInt(c.getString("tanggal").trim()));
                        mading.setFlag(c.getString("flag").trim());
                        mading.setStatus(c.getString("status").trim());

                        //untuk nge cek data dari server
                        int madingCount = db.getCount("mading" + " where id=" + "'" + c.getString("id").trim() + "'");
                        if (madingCount > 0) {
                            Log.e(TAG, "get mading on db with id " + c.getString("id").trim() + "  ada! ");
                        } else {
                            Log.e(TAG, "get mading on db with id " + c.getString("id").trim() + " tidak ada ");
                            db.addMading(mading);
                        }
                    }
                } else if (success.equals("UpdatedRelasi")) {
                    // Each row overwrites the local relasi through updateRelasi without an
                    // existence check, using the same launcher-icon fallback for an empty foto as
                    // the other relasi branches.
                    Log.e(TAG, "Masuk Updated Relasi");
                    hasil = json.getJSONArray("dataRelasiUpdate");
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        relasi.setId(Integer.parseInt(c.getString("id").trim()));
                        relasi.setFlag(c.getString("flag").trim());
                        relasi.setLastUpdate(c.getString("lastUpdate").trim());
                        relasi.setSekolah(c.getString("sekolah").trim());
                        relasi.setHandphone(c.getString("handphone").trim());
                        relasi.setUsername(c.getString("username").trim());
                        relasi.setType(c.getString("type").trim());
                        relasi.setTanggalLahir(c.getString("tanggalLahir").trim());
                        relasi.setStatus(c.getString("status").trim());
                        relasi.setJenisKelamin(c.getString("jenisKelamin").trim());
                        relasi.setNama(c.getString("nama").trim());
                        if (!c.getString("foto").trim().isEmpty()) {
                            relasi.setImage(Base64.decode(c.getString("foto").trim(), Base64.DEFAULT));
                        } else {
                            Drawable myDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
                            Bitmap yourImage = ((BitmapDrawable) myDrawable).getBitmap();
                            // convert bitmap to bytearray
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);

                            byte[] imageInByte = stream.toByteArray();
                            Log.e(TAG, "masuk else " + imageInByte);
                            relasi.setImage(imageInByte);
                        }

                        db.updateRelasi(relasi);
                    }

                } else if (success.equals("berita")) {
                    // Same insert-if-absent-by-id handling as the mading branch, applied to the
                    // berita table.
                    Log.e(TAG, "Masuk Berita");
                    hasil = json.getJSONArray("dataBerita");
                    Log.e(TAG, "hasil nya" + hasil);
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        berita = new Berita();
                        berita.setId(Integer.parseInt(c.getString("id").trim()));
                        Log.e(TAG, "a nya " + c.getString("id").trim());
                        berita.setJudul(c.getString("judul").trim());
                        berita.setAutor(c.getString("autor").trim());
                        berita.setSumber(c.getString("sumber").trim());
                        if (!c.getString("gambar").trim().isEmpty()) {
                            berita.setGambar(Base64.decode(c.getString("gambar").trim(), Base64.DEFAULT));
                        }
                        berita.setBerita(c.getString("berita").trim());
                        berita.setCreatedBy(c.getString("createdBy").trim());
                        berita.setCreatedDate(c.getString("createdDate").trim());
                        berita.setLastUpdate(c.getString("lastUpdate").trim());
                        berita.setTanggal(Integer.parseInt(c.getString("tanggal").trim()));
                        berita.setFlag(c.getString("flag").trim());
                        berita.setStatus(c.getString("status").trim());

                        //untuk nge cek data dari server
                        int beritaCount = db.getCount("berita" + " where id=" + "'" + c.getString("id").trim() + "'");
                        if (beritaCount > 0) {
                            Log.e(TAG, "get berita on db with id " + c.getString("id").trim() + "  ada! ");
                        } else {
                            Log.e(TAG, "get berita on db with id " + c.getString("id").trim() + " tidak ada ");
                            db.addBerita(berita);
                        }
                    }
                } else if (success.equals("hasilKuis")) {
                    // Quiz results are upserted by id: a matching row is updated, otherwise added,
                    // so a result sent again refreshes status, skor and point in the local copy.
                    Log.e(TAG, "Masuk hasilKuis");
                    hasil = json.getJSONArray("dataHasilKuis");
                    Log.e(TAG, "hasil hasil" + hasil);
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject obj = hasil.getJSONObject(i);
                        hasilKuis = new HasilKuis();
                        hasilKuis.setId(Integer.parseInt(obj.getString("id").trim()));
                        hasilKuis.setSoalID(obj.getString("soalID"));
                        hasilKuis.setUserIDPengirim(obj.getString("userIDpengirim"));
                        hasilKuis.setUserIDPenerima(obj.getString("userIDpenerima"));
                        hasilKuis.setStatus(obj.getString("status"));
                        hasilKuis.setJawab(obj.getString("jawab"));
                        hasilKuis.setKunciJawaban(obj.getString("kunciJawaban"));
                        hasilKuis.setHasil(obj.getString("hasil"));
                        hasilKuis.setSkor(Integer.parseInt(obj.getString("skor")));
                        hasilKuis.setPoint(Integer.parseInt(obj.getString("point")));
                        hasilKuis.setKodeKuis(obj.getString("kodeKuis"));
                        hasilKuis.setCreatedDate(obj.getString("createdDate"));
                        hasilKuis.setLastUpdate(obj.getString("lastUpdate"));


                        //untuk nge cek data dari server
                        int hasilKuisCount = db.getCount("hasilkuis" + " where id=" + "'" + obj.getString("id").trim() + "'");
                        if (hasilKuisCount > 0) {
                            Log.e(TAG, "hasil kuis with id " + obj.getString("id").trim() + "  ada! ");
                            db.updateHasilKuis(hasilKuis);
                        } else {
                            Log.e(TAG, "hasil kuis with id " + obj.getString("id").trim() + " tidak ada ");
                            db.addHasilKuis(hasilKuis);
                        }

                    }//end if looping json hasil
                } else if (success.equals("skorPoint")) {
                    // The skorpoint table is treated as holding one row: any existing row makes
                    // the code call updateSkorPoint instead of adding, and the id is the userID
                    // parsed as an int. Example: on an empty table the first element is added, and
                    // every later element, in this response or later ones, updates it.
                    Log.e(TAG, "Masuk hasilKuis");
                    skorPoint = new SkorPoint();
                    hasil = json.getJSONArray("skorPointdata");
                    Log.e(TAG, "hasil hasil" + hasil);
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject ca = hasil.getJSONObject(i);
                        skorPoint.setId(Integer.parseInt(ca.getString("userID").trim()));
                        skorPoint.setUserID(ca.getString("userID").trim());
                        skorPoint.setPoint(Integer.parseInt(ca.getString("point").trim()));
                        skorPoint.setSkor(Integer.parseInt(ca.getString("skor").trim()));
                        skorPoint.setReedemPoint(Integer.parseInt(ca.getString("reedemPoint").trim()));
                        skorPoint.setStatus(ca.getString("status").trim());
                        skorPoint.setAvailablePoint(Integer.parseInt(ca.getString("availablePoint").trim()));


                        //untuk nge cek data dari server
                        int countSkorPoint = db.getCount("skorpoint");
                        Log.e(TAG, "skor point count" + countSkorPoint);
                        if (countSkorPoint > 0) {
                            Log.e(TAG, "ada skorpoint");
                            db.updateSkorPoint(skorPoint);
                        } else {
                            Log.e(TAG, "gak ada skorpoint");
                            db.addSkorPoint(skorPoint);
                        }

                    }//end if looping json hasil
                } else if (success.equals("0")) {
                    // "0" is only logged as empty; any other unrecognised value falls to the last
                    // branch and is logged too.
                    Log.e(TAG, "kosong");
                } else {
                    Log.e(TAG, "tidak bisa ambil data mungkin gak da terjadi sesuatu");
                }
            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data ");
            }
            return null;
        }
    }


    /**
     * Pulls quizzes for userID; both the "kuis" and "soal" keys are read before the "ada" check,
     * so a reply missing either ends in the catch. Questions are matched on soalID plus userID
     * before being added.
     */
    public class cekKuis extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {

            try {
                Log.e(TAG, "gobel service masuk di cek Kuis ");
                List<NameValuePair> nvp = new ArrayList<NameValuePair>();

                nvp.add(new BasicNameValuePair("userID", userID));
                url = "http://www.quizserver.example/quiz/cekKuis.php";
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", nvp);

                success = json.getString("kuis");
                JSONArray hasil = json.getJSONArray("soal");
                Log.e(TAG, hasil.toString());

                if (success.equals("ada")) {
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject obj = hasil.getJSONObject(i);
                        kuis = new Kuis();
                        kuis.setId(obj.getInt("id"));
                        kuis.setPertanyaan(obj.getString("pertanyaan"));
                        kuis.setPilihanA(obj.getString("pilihanA"));
                        kuis.setPilihanB(obj.getString("pilihanB"));
                        kuis.setPilihanC(obj.getString("pilihanC"));
                        kuis.setPilihanD(obj.getString("pilihanD"));
                        kuis.setPilihanE(obj.getString("pilihanE"));
                        kuis.setType(obj.getString("type"));
                        kuis.setUserID(obj.getString("userID"));
                        kuis.setKunciJawaban(obj.getString("kunciJawaban"));
                        kuis.setStatus(obj.getString("status"));
                        kuis.setFlag(obj.getString("flag"));
                        kuis.setSoalID(obj.getString("soalID"));

                        //untuk nge cek data dari server
                        int kuisCount = db.getCount("kuis" + " where soalID=" + "'" + escapeSql(kuis.getSoalID()) + "'" + " and userID=" + "'" + escapeSql(kuis.getUserID()) + "'");
                        Log.e(TAG, "a nya " + kuisCount);
                        if (db.getCount("kuis" + " where soalID=" + "'" + escapeSql(kuis.getSoalID()) + "'" + " and userID=" + "'" + escapeSql(kuis.getUserID()) + "'") > 0) {
                            Log.e(TAG, "ada kuisnya");
                        } else {
                            Log.e(TAG, "blom ada");
                            db.addKuis(kuis);
                        }


                    }//end if looping json hasil
                    // The count is the length of the returned array, questions skipped as already
                    // present included; e.g. 3 returned with 2 already stored still reads "Ada 3
                    // Kuis Baru".
                    displayNotification("Notifikasi Soal", "Ada " + hasil.length() + " Kuis Baru");
                } else {
                    Log.e(TAG, "tidak bisa ambil data kuis");
                }

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return null;
        }
    }//end cekKuis


    /**
     * Asks the server for notification counts with a GET request that carries userID in the query
     * string.
     */
    public class CekNotif extends AsyncTask<String, String, String> {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

        protected String doInBackground(String... arg0) {


            url = "http://www.quizserver.example/quiz/getNotif.php?userID=" + userID;
            Log.e(TAG, "nilainya url=" + url.toString());

            JSONParser jParser = new JSONParser();
            // Getting JSON from URL
            JSONObject json = jParser.getJSONFromUrl(url);


            try {
                success = json.getString("serviceJson");
                Log.e(TAG, "nilai sukses=" + success);
                JSONArray hasil = json.getJSONArray("getNotif");
                Log.e(TAG, "nilai hasil=" + hasil);


                // Only success "1" is handled; each element's relasi count overwrites countRelasi,
                // and a count of at least 1 shows the friend-request notification. Example:
                // [{relasi:0},{relasi:2}] shows one notification reading "Ada 2 user request
                // Friend".
                if (success.equals("1")) {
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);

                        countRelasi = c.getInt("relasi");
                        Log.e(TAG, "count" + count + " relasi " + countRelasi);
                        if (countRelasi >= 1) {

                            displayNotificationRelasi();
                        }


                    }//end if looping json hasil
                }

            } catch (Exception e) {
                Log.e(TAG, "ada kesalahan. tidak bisa ambil data ");
            }

            return null;
        }


    }//end CekNotif


    /**
     * Pulls pending friend requests with the numeric userId in the URL; each row is stored as
     * "Invite" unless its username exists, and this path sets neither an id nor an image on the
     * Relasi.
     */
    private class getRelasiRequest extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... args) {

            Log.e(TAG, "masuk get relasi request");
            url = "http://www.quizserver.example/quiz/relasi.php?act=getRelasiRequest&userID=" + userId;
            Log.e(TAG, "url get relasi request " + url);
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);

            relasi = new Relasi();
            try {
                success = json.getString("success");
                countRelasiRequest = json.getString("countRelasiRequest");
                JSONArray hasil = json.getJSONArray("relasi");

                if (success.equals("1")) {
                    for (int i = 0; i < hasil.length(); i++) {

                        JSONObject c = hasil.getJSONObject(i);
                        relasi.setFlag("Invite");
                        relasi.setLastUpdate(c.getString("lastUpdate").trim());
                        relasi.setSekolah(c.getString("sekolah").trim());
                        relasi.setHandphone(c.getString("handphone").trim());
                        relasi.setUsername(c.getString("username").trim());
                        relasi.setType(c.getString("type").trim());
                        relasi.setTanggalLahir(c.getString("tanggalLahir").trim());
                        relasi.setStatus(c.getString("status").trim());
                        relasi.setJenisKelamin(c.getString("jenisKelamin").trim());
                        relasi.setNama(c.getString("nama").trim());

                        //untuk nge cek data dari server
                        int relasiCount = db.getCount("relasi" + " where username=" + "'" + escapeSql(c.getString("username").trim()) + "'");
                        if (relasiCount > 0) {
                            Log.e(TAG, "get relasi on db wit username " + c.getString("username").trim() + "  ada! ");
                        } else {
                            Log.e(TAG, "get relasi on db wit username " + c.getString("username").trim() + " tidak ada ");
                            db.addRelasi(relasi);
                        }

                    }//end if looping json hasil
                    // countRelasiRequest is parsed only here, after the rows are stored, so a
                    // non-numeric count throws into the catch and skips both notifications. With
                    // at least one request the plain notification is posted, and
                    // displayNotification then posts under the same id 1, replacing it.
                    if (Integer.parseInt(countRelasiRequest) >= 1) {
                        //ada Relasi Request (start notifikasi)
                        showRelasiRequestNotification(getApplicationContext());
                    }
                    displayNotification();
                } else {
                    Log.e(TAG, "tidak bisa ambil data 0");
                }


            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data ");
            }
            return null;
        }//end do in background
    }

    /**
     * Mendapatkan Data Relasi Approve
     */

    private class getAllRelasiApprove extends AsyncTask<String, Void, String> {
        /**
         * Pulls all approved friendships; every row goes to addRelasi without a username check,
         * and the one Relasi object is refilled for each row.
         */
        protected String doInBackground(String... args) {
            Log.e(TAG, "start retrieve data relasi approve");
            url = "http://www.quizserver.example/quiz/relasi.php?act=getAllRelasiApprove&userID=" + userId;
            Log.e(TAG, "url " + url);
            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);

            relasi = new Relasi();
            try {
                success = json.getString("success");
                JSONArray hasil = json.getJSONArray("relasi");
                if (success.equals("1")) {
                    for (int i = 0; i < hasil.length(); i++) {
                        // Storing each json item in variable
                        JSONObject c = hasil.getJSONObject(i);
                        relasi.setFlag(c.getString("flag").trim());

                        relasi.setLastUpdate(c.getString("lastUpdate").trim());
                        relasi.setSekolah(c.getString("sekolah").trim());
                        relasi.setHandphone(c.getString("handphone").trim());
                        relasi.setUsername(c.getString("username").trim());
                        relasi.setType(c.getString("type").trim());
                        relasi.setTanggalLahir(c.getString("tanggalLahir").trim());
                        relasi.setStatus(c.getString("status").trim());
                        relasi.setJenisKelamin(c.getString("jenisKelamin").trim());
                        relasi.setNama(c.getString("nama").trim());
                        db.addRelasi(relasi);

                    }
                } else {
                    Log.e(TAG, "tidak bisa ambil data 0");
                }
            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data ");
            }


            return null;
        }
    }


    private class deleteRelasi extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... args) {

            if (args[0] == "delete") {
                try {
                    // The server is asked to delete first, and only then is the local relasi
                    // removed by friend id (args[1], with args[2] the user id); a non-numeric
                    // friend id ends in the catch, which logs both ids.
                    serverRequest.sendGetRequest("relasi.php?act=deleteRelasi" + "&friendID=" + args[1] + "&userID=" + args[2]);

                    int friendID = Integer.parseInt(args[1]);
                    Relasi r = db.getRelasi(friendID);
                    Log.e(TAG, "frind ID " + r.getNama());
                    db.deleteRelasi(r);
                } catch (Exception e) {
                    Log.e(TAG, "masuk exception " + args[1] + "- " + args[2]);
                }
            }


            return null;
        }
    }


    /**
     * Posts the local profile to the server; success here is this class's own field, separate from
     * the service's, and onPostExecute reads it on the main thread.
     */
    public class updateProfil extends AsyncTask<String, String, String> {
        String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> nvp = new ArrayList<NameValuePair>();
                // Argument positions match the call in the timer task, so the order of these pairs
                // and of that call must change together.
                nvp.add(new BasicNameValuePair("id", args[0])); //ID
                nvp.add(new BasicNameValuePair("username", args[1]));
                nvp.add(new BasicNameValuePair("password", args[2]));
                nvp.add(new BasicNameValuePair("nama", args[3]));
                nvp.add(new BasicNameValuePair("handphone", args[4]));
                nvp.add(new BasicNameValuePair("tanggalLahir", args[5]));
                nvp.add(new BasicNameValuePair("status", args[6]));
                nvp.add(new BasicNameValuePair("type", args[7]));
                nvp.add(new BasicNameValuePair("sekolah", args[8]));
                nvp.add(new BasicNameValuePair("jenisKelamin", args[9]));
                nvp.add(new BasicNameValuePair("lastUpdate", args[10]));
                nvp.add(new BasicNameValuePair("flag", args[11]));
                // foto is Base64 text, or an empty string when the user has no image, as prepared
                // by the timer task.
                nvp.add(new BasicNameValuePair("foto", args[12]));


                url = "https://www.quizserver.example/quiz/profilUpdate.php";
                success = jsonParser.makeHttpRequest(url,
                        "POST", nvp).getString("success");
                Log.e(TAG, "suk ses" + success);
            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            //Variable ini diatas
            try {
                // Only "updateProfilSukses" marks the stored user with flag "server"; any other
                // reply, or a null success after a failed request, throws or falls through, so the
                // next tick sends the profile again.
                if (success.equals("updateProfilSukses")) {
                    Log.e(TAG, "update profil sukses");
                    //update flag ke server
                    Users u = db.getUsers(userId);
                    // The user is read again from the database, and only its flag is changed
                    // before it is saved.
                    u.setFlag("server");
                    db.updateUsers(u);


                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Posts a question with 13 positional fields, from args[0] pertanyaan through args[12] action;
     * args[11] is also the soalID used to find the local row afterwards.
     */
    public class sendSoal extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // Building Parameters
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("pertanyaan", args[0]));
            nvp.add(new BasicNameValuePair("pilihanA", args[1]));
            nvp.add(new BasicNameValuePair("pilihanB", args[2]));
            nvp.add(new BasicNameValuePair("pilihanC", args[3]));
            nvp.add(new BasicNameValuePair("pilihanD", args[4]));
            nvp.add(new BasicNameValuePair("pilihanE", args[5]));
            nvp.add(new BasicNameValuePair("kunciJawaban", args[6]));
            nvp.add(new BasicNameValuePair("type", args[7]));
            nvp.add(new BasicNameValuePair("userID", args[8]));
            nvp.add(new BasicNameValuePair("status", args[9]));
            nvp.add(new BasicNameValuePair("flag", args[10]));
            nvp.add(new BasicNameValuePair("soalID", args[11]));
            nvp.add(new BasicNameValuePair("action", args[12]));

            try {

                Log.e(TAG, "url http://www.quizserver.example/quiz/soal.php");
                JSONObject json = jsonParser.makeHttpRequest("http://www.quizserver.example/quiz/soal.php", "POST", nvp);

                success = json.getString("success");


                // On success "1" the local soal gets flag "0"; any other reply or an exception
                // leaves the local flag unchanged.
                if (success.equals("1")) {
                    Soal s = db.getSoalbySoalID(args[11]);
                    s.setFlag("0");
                    db.updateSoal(s);

                }

            } catch (Exception e) {
            }

            return null;
        }

    }
}
