/*
 * Lists Relasi entries by name and type in rows with alternating backgrounds, and filters them by
 * a case-insensitive substring of either field. The unfiltered list is kept for scanning, while
 * filterd, initially the same object, is what getCount, getItem and getView read; each published
 * filter result replaces it and triggers a refresh.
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
 * Adapter untuk list relasi. Class ini digunakan untuk menyesuaikan isi list dengan fungsi filtering yang digunakan.
 */
public class ListAdapterRelasi extends BaseAdapter implements Filterable {
    private Context context;
    private List<Relasi> list;
    private List<Relasi> filterd; //list yang difilter

    public ListAdapterRelasi(Context context, List<Relasi> list) {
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
        // Ids are positions within filterd, so they shift when a filter changes which items are
        // shown.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.activity_users_form, null);

        Relasi rls = filterd.get(i);

        TextView textPertanyaan = (TextView) view.findViewById(R.id.btnRelasiTerima);
        // Both branches set a colour so a recycled row never keeps the previous row's background;
        // position 0 is even and takes the second colour.
        if (i % 2 == 1) {
            view.setBackgroundColor(0x30FF0066);

        } else {
            view.setBackgroundColor(0x306666FF);
        }
        textPertanyaan.setText(rls.getNama());

        TextView textType = (TextView) view.findViewById(R.id.btnRelasiTolak);
        textType.setText(rls.getType());

        return view;
    }

    @Override
    public Filter getFilter() {
        return new RelasiFilter();
    }

    /**
     * untuk melakukan filter
     */
    private class RelasiFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Relasi> filteredData = new ArrayList<Relasi>();
            FilterResults result = new FilterResults();

            // A query of RE becomes re and keeps any entry whose lowercased name or type contains
            // re; an empty query keeps every entry.
            String filterString = charSequence.toString().toLowerCase();  //lowercase untuk case insensitive

            // Each pass starts from the full list rather than the last result, so shortening the
            // query widens the result again.
            for (Relasi rls : list) {
                if (rls.getNama().toLowerCase().contains(filterString)||rls.getType().toLowerCase().contains(filterString)) {
                    filteredData.add(rls); //masukan data ke filterdata untuk sesuaikan list dengan filter
                }

            }

            result.count = filteredData.size();
            result.values = filteredData;
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            filterd = (List<Relasi>) results.values;
            notifyDataSetChanged();
        }

    }
}
