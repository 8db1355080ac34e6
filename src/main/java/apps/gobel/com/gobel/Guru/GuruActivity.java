/*
 * Serves as the home screen after login. It reads the user id from the session, loads that user's
 * row from the local database, fills the profile header, and sets up a two-tab pager and a
 * navigation drawer. When the local relation or question tables are empty, it pulls them from the
 * quiz server on background tasks, which write each received row into the same DatabaseHandler. It
 * starts TheService every time it is created. The drawer opens other screens, opens a contact form
 * whose text sendHubungiKami posts, or logs out by resetting the tables and session and ending the
 * process.
 */
package apps.gobel.com.gobel.Guru;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.gobel.com.gobel.BeritaMainActivity;
import apps.gobel.com.gobel.HasilKuisActivity;
import apps.gobel.com.gobel.NotifikasiActivity;
import apps.gobel.com.gobel.PesanActivity;
import apps.gobel.com.gobel.PointActivity;
import apps.gobel.com.gobel.ProfilActivity;
import apps.gobel.com.gobel.R;
import apps.gobel.com.gobel.RelasiMainActivity;
import apps.gobel.com.gobel.SoalMainActivity;
import apps.gobel.com.gobel.TheService;
import apps.gobel.com.gobel.model.Relasi;
import apps.gobel.com.gobel.model.Soal;
import apps.gobel.com.gobel.model.Users;
import apps.gobel.com.gobel.utility.DatabaseHandler;
import apps.gobel.com.gobel.utility.JSONParser;
import apps.gobel.com.gobel.utility.PagerAdapterHome;
import apps.gobel.com.gobel.utility.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the drawer listener itself, so onNavigationItemSelected receives every drawer tap;
 * onCreate registers it on the NavigationView.
 */
public class GuruActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Log tag used by every Log.e call here, including those inside the inner task classes.
     */
    private String TAG = "GuruActivity";
    /**
     * Numeric form of the session's userID string; it is used only to look up the local Users row.
     */
    int userId;

    Bitmap theImage;
    byte[] imageBytes;
    /**
     * The one handler shared by the UI thread, the pull tasks and the logout reset.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * The logged-in user's local row. It is read without null checks by the header, the contact
     * form and sendHubungiKami, so it must be loaded before any of them run.
     */
    Users users;
    /**
     * Rewritten by each background task with its endpoint just before the request, so its value
     * after onCreate depends on which task ran last.
     */
    String url;
    /**
     * Written by getAllSoal and getAllRelasi from their server replies; sendHubungiKami keeps its
     * own separate field of the same name.
     */
    String success;
    /**
     * Local relation row count taken in onCreate; zero triggers both relation pulls.
     */
    int countRelasi;
    Relasi relasi;
    JSONParser jsonParser = new JSONParser();
    TabLayout tabLayout;
    private String userID;
    private String type;
    private String nama;
    SessionManager session;
    Soal soal;
    ViewPager pager;
    /**
     * Local question row count taken in onCreate; zero triggers the question pull.
     */
    int countSoal;
    int imageId;
    int countRelasiRequest;


    private static final int CAMERA_REQUEST = 1;
    private static final int PICK_FROM_GALLERY = 2;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guru);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        userID = user.get("userID");
        type = user.get("type");
        nama = user.get("nama");
        // parseInt throws if the session has no userID or it is not numeric, so this screen
        // requires a logged-in session.
        userId = Integer.parseInt(userID);
        users = db.getUsers(userId);
        countRelasi = db.getRelasiCount();
        Log.e(TAG, "get count relasi " + countRelasi);
        // counted before the pulls start: they use this one handler on their background thread,
        // and each count closes it
        countSoal = db.getSoalCount();
        Log.e(TAG, "get  countSoal " + countSoal);
        // Relations are pulled in two passes, one per direction of the link, and each pass sends
        // the same userID with a different action.
        if (countRelasi == 0) {
            try {
                new getAllRelasi().execute("relasibyUserID");
                new getAllRelasi().execute("relasibyFriendID");
            } catch (Exception e) {
            }
        }
        // Questions are pulled only when the local table is empty, so rows already cached are
        // never refreshed here.
        if (countSoal == 0) {
            try {
                new getAllSoal().execute();
            } catch (Exception e) {
            }
        }
        // Started on every onCreate, including recreation after rotation.
        Intent i = new Intent(getBaseContext(), TheService.class);
        startService(i);

        // pager and viewPager below look up the same view id, so both refer to the same ViewPager.
        pager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tab titles are fixed here, and the adapter gets the resulting count of 2 as its page
        // count.
        tabLayout.addTab(tabLayout.newTab().setText("Berita"));
        tabLayout.addTab(tabLayout.newTab().setText("Mading"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        final PagerAdapterHome adapter = new PagerAdapterHome
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // The page listener moves the tab strip when the user swipes, and the tab listener below
        // moves the pager when a tab is tapped, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's home button to the drawer; syncState draws the icon in
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        ImageView ivGuru = (ImageView) findViewById(R.id.imageViewGuru);
        // Stored bytes that BitmapFactory cannot decode give a null bitmap, and the launcher icon
        // is shown instead; with no stored bytes, the view keeps whatever the layout gives it.
        if (users.getImage() != null) {
            Log.e(TAG, "masuk");
            imageBytes = users.getImage();
            ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBytes);
            theImage = BitmapFactory.decodeStream(imageStream);
            if (theImage != null) {
                ivGuru.setImageBitmap(theImage);
            } else {
                ivGuru.setImageResource(R.mipmap.ic_launcher);
            }
            Log.e(TAG, "masuk 2" + theImage);
        } else {
            Log.e(TAG, "ga masuk");
        }


        // The photo and the name both open ProfilActivity.
        ivGuru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getApplicationContext(), ProfilActivity.class));

            }
        });
        TextView tvNama = (TextView) findViewById(R.id.nama_guru);
        tvNama.setText(users.getNama());
        tvNama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getApplicationContext(), ProfilActivity.class));

            }
        });
        // Without a status the TextView keeps its layout text.
        if (users.getStatus() != null) {
            TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
            tvStatus.setText(users.getStatus());
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Exit")
                    .setMessage("Are you sure you want to exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);

                        }

                    }).setNegativeButton("No", null).show();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch opens one screen, except the contact item, which shows a dialog, and the
        // logout item, which asks for confirmation first.
        if (id == R.id.nav_relasi) {
            startActivity(new Intent(this, RelasiMainActivity.class));
        } else if (id == R.id.nav_profil) {
            startActivity(new Intent(this, ProfilActivity.class));

        } else if (id == R.id.nav_notif) {
            startActivity(new Intent(this, NotifikasiActivity.class));

        } else if (id == R.id.nav_soal) {
            startActivity(new Intent(this, SoalMainActivity.class));

        } else if (id == R.id.nav_kuis) {
            startActivity(new Intent(this, HasilKuisActivity.class));
        } else if (id == R.id.nav_point) {
            startActivity(new Intent(this, PointActivity.class));
        } else if (id == R.id.nav_pesan) {
            startActivity(new Intent(this, PesanActivity.class));

        } else if (id == R.id.nav_hubungikami) {
            hubungiKamiPopUp();

        } else if (id == R.id.nav_berita) {
            startActivity(new Intent(this, BeritaMainActivity.class));
        } else if (id == R.id.nav_keluar) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("Log Out")
                    .setMessage("Yakin Mau Log out? ini bisa hapus semua data kamu di lokal, saat login lagi nanti akan banyak tarik sumber data dari server sehingga membutuhkan waktu lama.")
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Recreate the local tables, dropping all cached data
                            db.onUpgrade(db.getReadableDatabase(), 1, 1);
                            // Clearing the session after the table reset means the next launch
                            // finds neither cached data nor a logged-in user.
                            session.logoutUser();
                            onDestroy();
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                            finish();

                        }
                    })
                    .setNegativeButton("Tidak", null)
                    .show();

        }

        // Reached for every item, so the drawer closes even while a dialog from the contact or
        // logout branch is showing; returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Builds the contact form. Name and phone are prefilled from the local user, and
     * setKeyListener(null) stops typing in them, so only the message body is entered by hand.
     */
    public void hubungiKamiPopUp() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptView = li.inflate(R.layout.activity_hubungikami_popup, null);

        // This local nama shadows the String field of the same name inside this method.
        final EditText nama = (EditText) promptView.findViewById(R.id.hubungikamiNama);
        nama.setText(users.getNama());
        nama.setKeyListener(null);
        final EditText handphone = (EditText) promptView.findViewById(R.id.hubungikamiHandphone);
        handphone.setText(users.getHandphone());
        handphone.setKeyListener(null);
        final EditText isiPesan = (EditText) promptView.findViewById(R.id.hubungikamiIsi);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptView);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The checks run in order, and the first empty field (after trimming)
                        // shows a toast and focuses that field; a message is sent only when all
                        // three have text.
                        if (nama.getText().toString().trim().length() <= 0) {
                            Toast.makeText(getApplicationContext(), "Nama masih kosong  !!", Toast.LENGTH_SHORT).show();
                            nama.requestFocus();
                        } else if (handphone.getText().toString().trim().length() <= 0) {
                            Toast.makeText(getApplicationContext(), "Nomor Handphone masih kosong  !!", Toast.LENGTH_SHORT).show();
                            handphone.requestFocus();
                        } else if (isiPesan.getText().toString().trim().length() <= 0) {
                            Toast.makeText(getApplicationContext(), "Isi pesan masih kosong  !!", Toast.LENGTH_SHORT).show();
                            isiPesan.requestFocus();
                        } else {

                            String strname = nama.getText().toString();
                            String isi = isiPesan.getText().toString();
                            String strphone = handphone.getText().toString();
                            try {
                                // The untrimmed texts are passed as args[0] name, args[1] phone
                                // and args[2] message, the order sendHubungiKami reads them in.
                                new sendHubungiKami().execute(strname, strphone, isi);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Tidak dapat terhubung ke server. periksa koneksi Kamu !!", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertD = alertDialogBuilder.create();

        alertD.show();


    }

    /**
     * Pulls every question for this user and inserts each into the local table, with an
     * indeterminate progress dialog shown from start to finish.
     */
    private class getAllSoal extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GuruActivity.this);
            pDialog.setMessage("Mohon tunggu, ");
            pDialog.setIndeterminate(false);

            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {


            List<NameValuePair> nvp = new ArrayList<>();

            nvp.add(new BasicNameValuePair("action", "selectAllSoal"));
            nvp.add(new BasicNameValuePair("userID", userID));


            url = "http://www.quizserver.example/quiz/soal.php";
            Log.e(TAG, "url " + url);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", nvp);

            relasi = new Relasi();
            try {
                // The array is read before success is checked, so a reply with no "soal" key lands
                // in the catch block, not the else branch.
                success = json.getString("success");
                JSONArray hasil = json.getJSONArray("soal");
                if (success.equals("1")) {
                    // Rows are inserted one by one as they are parsed. If one fails to parse, the
                    // catch ends the loop, and the rows inserted before it stay in the table.
                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject obj = hasil.getJSONObject(i);
                        soal = new Soal();
                        soal.setId(obj.getInt("id"));
                        soal.setPertanyaan(obj.getString("pertanyaan"));
                        soal.setPilihanA(obj.getString("pilihanA"));
                        soal.setPilihanB(obj.getString("pilihanB"));
                        soal.setPilihanC(obj.getString("pilihanC"));
                        soal.setPilihanD(obj.getString("pilihanD"));
                        soal.setPilihanE(obj.getString("pilihanE"));
                        soal.setMataPelajaran(obj.getString("mataPelajaran"));
                        soal.setUserID(obj.getString("userID"));
                        soal.setKunciJawaban(obj.getString("kunciJawaban"));
                        soal.setStatus(obj.getString("status"));
                        soal.setTypeSoal(obj.getString("typeSoal"));
                        soal.setSoalID(obj.getString("soalID"));
                        // point arrives as a string and is parsed to int; a non-numeric value
                        // throws and ends the loop as above.
                        soal.setPoint(Integer.parseInt(obj.getString("point")));
                        db.addSoal(soal);
                    }
                } else {
                    Log.e(TAG, "tidak bisa ambil data 0");
                }


            } catch (Exception e) {
                Log.e(TAG, "tidak bisa ambil data ");
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute, whether or not any rows were stored.
            pDialog.dismiss();


        }
    }

    /**
     * Posts the contact form to the server and reports the outcome in a toast on the UI thread.
     */
    public class sendHubungiKami extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * Shadows the activity's success field, so the relation and question pulls cannot change
         * this task's result.
         */
        String success;
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(GuruActivity.this);
            pDialog.setMessage("Sedang Mengirim data ke server, Mohon tunggu, ");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> nvp = new ArrayList<>();


            // The user's local id is appended to the name. For example, name "X" with id 7 is sent
            // as "X ID-7".
            nvp.add(new BasicNameValuePair("nama", args[0] + " ID-" + users.getId()));
            nvp.add(new BasicNameValuePair("handphone", args[1]));
            nvp.add(new BasicNameValuePair("isi", args[2]));


            url = "http://www.quizserver.example/quiz/hubungikami.php";
            JSONObject object;
            object = jsonParser.makeHttpRequest(url, "POST", nvp);
            try {
                success = object.getString("success");
            } catch (Exception e) {
                // toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                    }
                });
            }


            return null;
        }

        /**
         * success stays null when the reply could not be read, and the equals call on the literal
         * handles that by showing the failure toast.
         */
        protected void onPostExecute(String result) {
            pDialog.dismiss();

            if ("sukseshubungikami".equals(success)) {
                Toast.makeText(getApplicationContext(), "Pesan telah terkirim, ", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Pengiriman Pesan gagal, cek koneksi Anda!!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Pulls one direction of the user's relations, chosen by params[0], and stores each into the
     * local table; unlike the question pull, it shows no progress dialog.
     */
    private class getAllRelasi extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            String action = "";
            // A params[0] that matches neither literal leaves action empty, and the request is
            // still sent with it.
            if (params[0] == "relasibyUserID") {
                Log.e(TAG, "relasibyUserID ");
                action = "getAllRelasibyUserID";
            } else if (params[0] == "relasibyFriendID") {
                Log.e(TAG, "relasibyFriendID ");
                action = "getAllRelasibyFriendID";
            }
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nvp = new ArrayList<>();
            nvp.add(new BasicNameValuePair("userID", userID));
            nvp.add(new BasicNameValuePair("action", action));


            url = "http://www.quizserver.example/quiz/relasi.php";
            JSONObject json = jParser.makeHttpRequest(url, "POST", nvp);

            // One Relasi instance is refilled for each array element and passed to addRelasi each
            // time, so every field is set again on every pass.
            relasi = new Relasi();
            try {
                success = json.getString("success");
                JSONArray hasil = json.getJSONArray("relasi");
                if (success.equals("1")) {

                    for (int i = 0; i < hasil.length(); i++) {
                        JSONObject c = hasil.getJSONObject(i);
                        // Values are trimmed before use; id must parse as an int, or the catch
                        // ends the loop with earlier rows already stored.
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
                            // Text that is not valid Base64 makes decode throw, which also ends
                            // the loop through the catch.
                            relasi.setImage(Base64.decode(c.getString("foto").trim(), Base64.DEFAULT));
                        } else {
                            // No photo on the server: store the launcher icon as PNG instead
                            Drawable myDrawable = getResources().getDrawable(R.mipmap.ic_launcher);
                            Bitmap yourImage = ((BitmapDrawable) myDrawable).getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            yourImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] imageInByte = stream.toByteArray();
                            Log.e(TAG, "masuk else " + imageInByte);
                            relasi.setImage(imageInByte);
                        }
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
}
