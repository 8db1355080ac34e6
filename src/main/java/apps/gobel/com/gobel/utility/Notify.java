/*
 * Activity that posts one status-bar notification about broadcast questions. Tapping it opens
 * NotifikasiActivity with MainActivity placed beneath it in the back stack. The text shows the
 * count field, and the badge number grows with each call on the same instance.
 */
package apps.gobel.com.gobel.utility;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import apps.gobel.com.gobel.MainActivity;
import apps.gobel.com.gobel.NotifikasiActivity;
import apps.gobel.com.gobel.R;

public class Notify extends AppCompatActivity {
    public static final long NOTIFY_INTERVAL = 10 * 1000; // 10 seconds

    private NotificationManager myNotificationManager;
    private int notificationIdOne = 1;
    private int numMessagesOne = 0;
    private int count;
    private String TAG = "Notify";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void displayNotificationSoal() {

        Log.e(TAG, "cek masuk sini gak?");
        // getApplicationContext and getSystemService need this activity's context to be attached,
        // so the method only works on an instance the system has created.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
        Log.e(TAG, "1cek masuk sini gak?2");

        mBuilder.setContentTitle("Notif Broadcast Soal");

        Log.e(TAG, "2cek masuk sini gak?2");
        mBuilder.setContentText(" "+count+" Soal Broadcast");

        Log.e(TAG, "3cek masuk sini gak?2");
        mBuilder.setTicker("Kerjain!");

        Log.e(TAG, "4cek masuk sini gak?2");
        mBuilder.setSmallIcon(R.mipmap.hubungikamiico);

        Log.e(TAG, "5cek masuk sini gak?2");
        // Pre-increment: the first call shows 1, the second 2, and so on.
        mBuilder.setNumber(++numMessagesOne);

        Log.e(TAG, "6cek masuk sini gak?2");
        Intent resultIntent = new Intent(getApplicationContext(), NotifikasiActivity.class);
        Log.e(TAG, "7cek masuk sini gak?2");
        resultIntent.putExtra("notificationId", notificationIdOne);
        Log.e(TAG, "8cek masuk sini gak?2");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        Log.e(TAG, "11cek masuk sini gak?2");
        // Adds MainActivity's declared parent chain before the target, so Back from
        // NotifikasiActivity leads to MainActivity rather than out of the app.
        stackBuilder.addParentStack(MainActivity.class);
        Log.e(TAG, "22cek masuk sini gak?2");

        stackBuilder.addNextIntent(resultIntent);
        // FLAG_ONE_SHOT lets the pending intent fire only once. Request code 0 is the same on
        // every call.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
        Log.e(TAG, "33cek masuk sini gak?2");

        mBuilder.setContentIntent(resultPendingIntent);
        Log.e(TAG, "44ek masuk sini gak?2");

        mBuilder.setAutoCancel(true);
        Log.e(TAG, "c55ek masuk sini gak?2");

        myNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Log.e(TAG, "cek masu66k sini gak?2");

        // The id is always 1, so each call replaces the notification already shown instead of
        // adding another.
        myNotificationManager.notify(notificationIdOne, mBuilder.build());
        Log.e(TAG, "cek ma66suk sini gak?2");
    }

}
