/*
 * Backs a searchable list of Mading items: getView binds the title, author, date and picture of
 * each entry, and MadingFilter narrows what is shown by matching text against title or author. Two
 * lists are kept: the full list that every search scans, and filterd, which the count, item and
 * view methods read. Filtering swaps filterd for a new list and asks the view to refresh.
 */
package apps.gobel.com.gobel.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import apps.gobel.com.gobel.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter untuk list mading. Class ini digunakan untuk menyesuaikan isi list dengan fungsi filtering yang digunakan.
 */
public class ListAdapterMading extends BaseAdapter implements Filterable {
    private Context context;
    private List<Mading> list;
    private List<Mading> filterd; //list yang difilter

    /**
     * Scratch fields overwritten on every getView call; they hold only the most recently bound
     * row's bytes and bitmap.
     */
    byte[] gambarBerita;
    Bitmap gambar;

    public ListAdapterMading(Context context, List<Mading> list) {
        this.context = context;
        this.list = list;
        // Until the first filter result arrives, filterd is the same list object as list, so
        // changes to the caller's list show directly.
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
        // The id is the position in the current filtered list, so the same item can get a
        // different id after filtering.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.activity_soal_list, null);

        Mading mdg = filterd.get(i);

        TextView textJudul = (TextView) view.findViewById(R.id.rbGuru);
        textJudul.setText(mdg.getJudul());

        TextView textAutor = (TextView) view.findViewById(R.id.textViewRelasi);
        textAutor.setText(mdg.getAutor());

        TextView textCreatedDate = (TextView) view.findViewById(R.id.relasiFormUsername);
        textCreatedDate.setText(mdg.getCreatedDate());

        ImageView ivGambar = (ImageView) view.findViewById(R.id.rbSiswa);
        gambarBerita = mdg.getGambar();
        // A mading without a picture, or bytes that cannot be decoded, leave the ImageView empty.
        gambar = gambarBerita == null ? null : BitmapFactory.decodeStream(new ByteArrayInputStream(gambarBerita));
        ivGambar.setImageBitmap(gambar);

        return view;
    }

    @Override
    public Filter getFilter() {
        return new MadingFilter();
    }

    /**
     * untuk melakukan filter
     */
    private class MadingFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<Mading> filteredData = new ArrayList<Mading>();
            FilterResults result = new FilterResults();

            // An empty query stays an empty string, which every title contains, so it brings back
            // all items as a fresh list.
            String filterString = charSequence.toString().toLowerCase();  //lowercase untuk case insensitive

            // Always scans the full list, not the previous result, so deleting characters from the
            // query widens the match again; with titles Ujian and Berita, the query BER becomes
            // ber and keeps only Berita.
            for (Mading rls : list) {
                if (rls.getJudul().toLowerCase().contains(filterString)||rls.getAutor().toLowerCase().contains(filterString)) {
                    filteredData.add(rls); //masukan data ke filterdata untuk sesuaikan list dengan filter
                }

            }

            result.count = filteredData.size();
            result.values = filteredData;
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Under Android's Filter, publishResults runs on the UI thread after performFiltering
            // finishes in the background, so the swap and the notify happen on the same thread
            // that reads filterd.
            filterd = (List<Mading>) results.values;
            notifyDataSetChanged();
        }

    }
}
