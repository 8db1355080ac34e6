/*
 * Backs a searchable list of Kuis items, showing each one's soal ID and type on a row whose
 * background alternates by position. A filter scans the full list for the typed text in either
 * field and replaces filterd, the list that count, item and view lookups read, then refreshes the
 * view.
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
 * Adapter untuk list notifikasi kuis. Class ini digunakan untuk menyesuaikan isi list dengan fungsi filtering yang digunakan.
 */
public class ListAdapterNotif extends BaseAdapter implements Filterable {
    private Context context;
    private List<Kuis> list;
    private List<Kuis> filterd; //list yang difilter

    public ListAdapterNotif(Context context, List<Kuis> list) {
        this.context = context;
        this.list = list;
        // filterd starts as the very same list object, so the adapter reflects the caller's list
        // until the first filter result is published.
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
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.activity_user, null);

        Kuis ntf = filterd.get(i);

        TextView textPertanyaan = (TextView) view.findViewById(R.id.tvKonfirmRelasi);
        // Odd positions get one background colour and even positions the other; position 3 gives 3
        // % 2 == 1 and so the first colour. Both branches must set a colour, because a recycled
        // view keeps whatever the last row it showed set.
        if (i % 2 == 1) {
            view.setBackgroundColor(0x30FF0066);

        } else {
            view.setBackgroundColor(0x306666FF);
        }
        textPertanyaan.setText(ntf.getSoalID());

        TextView textType = (TextView) view.findViewById(R.id.linearLayout2);
        textType.setText(ntf.getType());

        return view;
    }

    @Override
    public Filter getFilter() {
        return new NotifFilter();
    }

    /**
     * untuk melakukan filter
     */
    private class NotifFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Kuis> filteredData = new ArrayList<Kuis>();
            FilterResults result = new FilterResults();

            // Lowercasing both the query and the fields makes the match case-insensitive; an empty
            // query matches every item.
            String filterString = charSequence.toString().toLowerCase();  //lowercase untuk case insensitive

            for (Kuis ntf : list) {
                if (ntf.getSoalID().toLowerCase().contains(filterString)||ntf.getType().toLowerCase().contains(filterString)) {
                    filteredData.add(ntf); //masukan data ke filterdata untuk sesuaikan list dengan filter
                }
            }

            result.count = filteredData.size();
            result.values = filteredData;
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the UI thread after performFiltering, so filterd is replaced and the view
            // notified on the thread that reads it.
            filterd = (List<Kuis>) results.values;
            notifyDataSetChanged();
        }

    }
}
