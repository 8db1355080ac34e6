package apps.gobel.com.gobel.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import apps.gobel.com.gobel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter untuk kelas UserList. Class ini digunakan untuk menyesuaikan isi list dengan fungsi filtering yang digunakan. <br>
 * Di kelas inilah implementasi dari filter dilakukan. Kelas ini mengembalikan obyek data ke variabel filterd yang dimana akan
 * didefault data menjadi data default (inisialisasi awal). Data pada filterd bisa di sesuaikan ketika dilakukan filter.
 */
public class ListAdapterUsers extends BaseAdapter implements Filterable {
    private Context context;
    private List<User> list;
    /**
     * This starts as the same object as list and is replaced by a new list after each filter.
     */
    private List<User> filterd; //list yang difilter

    public ListAdapterUsers(Context context, List<User> list) {
        this.context = context;
        this.list = list;
        this.filterd = list; //awalnya list sama dengan filterd (belum buat filter)
    }

    @Override
    public int getCount() {
        return filterd.size();
    }

    @Override
    public Object getItem(int i) {
        return filterd.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the filtered list, so it refers to a different user after
        // filtering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The view is inflated without a parent, so layout_ attributes on the layout root are not
        // applied.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.activity_verifikasi, null);

        User usr = filterd.get(i);

        TextView textNama = (TextView) view.findViewById(R.id.textViewPilihanB);
        // Odd and even rows get different translucent tints, with alpha 0x30, about 19% opaque.
        // The colour is set on every bind so that recycled rows do not keep the old colour.
        if (i % 2 == 1) {
            view.setBackgroundColor(0x30FF0066);

        } else {
            view.setBackgroundColor(0x306666FF);
        }
        textNama.setText(usr.getName());

        TextView textNim = (TextView) view.findViewById(R.id.soalEditxPilihanA);
        textNim.setText(usr.getUsername());

        return view;
    }

    @Override
    public Filter getFilter() {
        return new ProjectFilter();
    }

    /**
     * untuk melakukan filter
     */
    private class ProjectFilter extends Filter {
        /**
         * Runs on the Filter worker thread, so it reads only list and returns a new result.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<User> filteredData = new ArrayList<User>();
            FilterResults result = new FilterResults();

            String filterString = charSequence.toString().toLowerCase();  //lowercase untuk case insensitive

            // Matches on name or username, case-insensitively, against the full list. getName and
            // getUsername must be non-null.
            for (User usr : list) {
                if (usr.getName().toLowerCase().contains(filterString)||usr.getUsername().toLowerCase().contains(filterString)) {
                    filteredData.add(usr); //masukan data ke filterdata untuk sesuaikan list dengan filter
                }
            }

            result.count = filteredData.size();
            result.values = filteredData;
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the UI thread. Replacing filterd here keeps getCount and getView consistent
            // with the ListView.
            filterd = (List<User>) results.values;
            notifyDataSetChanged();
        }

    }
}
