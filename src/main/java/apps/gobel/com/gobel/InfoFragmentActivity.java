/*
 * Shows a 30-second countdown in textView6, updated every second and ending with the text done!;
 * the timer starts when the view is created and is canceled in onDestroyView.
 */
package apps.gobel.com.gobel;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InfoFragmentActivity extends Fragment {

    View rootview ;
    TextView textView6;
    CountDownTimer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.activity_info_fragment, container, false);
        textView6 =(TextView)rootview.findViewById(R.id.textView6);




        timer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 29999 ms left shows 29.
                textView6.setText("seconds remaining: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                textView6.setText("done!");
            }
        }.start();



        return rootview;
    }

    @Override
    public void onDestroyView() {
        // the next view starts its own count down
        timer.cancel();
        super.onDestroyView();
    }

}
