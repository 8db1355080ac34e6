/*
 * Fragment that only inflates the discussion layout without attaching it to the container, and
 * adds no behavior of its own.
 */
package apps.gobel.com.gobel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DiskusiFragmentActivity extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_diskusi_fragment, container, false);
    }
}
