/*
 * Lists Soal entries, each row showing the pertanyaan and the type, and filters them by a
 * case-insensitive substring of either field. Searches always scan the full list, and publishing a
 * result swaps in the new filterd list that every lookup reads, then refreshes the view.
 */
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
 * Adapter untuk kelas list pertanyaan. Class ini digunakan untuk menyesuaikan isi list dengan fungsi filtering yang digunakan.
 */
public class ListAdapterSoal extends BaseAdapter implements Filterable {
    private Context context;
    private List<Soal> list;
    private List<Soal> filterd; //list yang difilter

    public ListAdapterSoal(Context context, List<Soal> list) {
        this.context = context;
        this.list = list;
        // Shares the caller's list object until a filter result is published, after which filterd
        // is a separate ArrayList.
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when one is given; unlike the other row adapters here, no
        // background colour is set, so none needs resetting.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.activity_users_list, null);

        Soal usr = filterd.get(i);

        TextView textPertanyaan = (TextView) view.findViewById(R.id.lvRelasiBroadcast);
        textPertanyaan.setText(usr.getPertanyaan());

        TextView textType = (TextView) view.findViewById(R.id.textViewPertanyaan);
        textType.setText(usr.getType());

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
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Soal> filteredData = new ArrayList<Soal>();
            FilterResults result = new FilterResults();

            // Lowercasing the query and the fields makes the test case-insensitive; an empty query
            // matches every entry and returns them all as a new list.
            String filterString = charSequence.toString().toLowerCase();  //lowercase untuk case insensitive

            for (Soal usr : list) {
                if (usr.getPertanyaan().toLowerCase().contains(filterString)||usr.getType().toLowerCase().contains(filterString)) {
                    filteredData.add(usr); //masukan data ke filterdata untuk sesuaikan list dengan filter
                }
            }

            result.count = filteredData.size();
            result.values = filteredData;
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Called on the UI thread once filtering completes; notifyDataSetChanged makes the
            // list re-read getCount and getView from the new filterd.
            filterd = (List<Soal>) results.values;
            notifyDataSetChanged();
        }

    }
}
