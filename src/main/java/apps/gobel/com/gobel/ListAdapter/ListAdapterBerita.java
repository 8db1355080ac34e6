/*
 * Feeds a ListView with one row per Berita of the given list. Each row is an activity_soal_list
 * layout whose three text views get judul, autor and createdDate and whose image view gets the
 * decoded gambar.
 */
package apps.gobel.com.gobel.ListAdapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.gobel.com.gobel.R;
import apps.gobel.com.gobel.model.Berita;

import java.util.List;

/**
 * Adapter untuk list berita: judul, autor, tanggal dibuat dan gambar, pada baris yang sama dengan
 * list mading.
 */
public class ListAdapterBerita extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference: every adapter call reads the caller's list, not a snapshot.
     */
    private List<Berita> list;

    public ListAdapterBerita(Context context, List<Berita> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is. All four views are set again below, so no old text or
        // picture carries over; decodeByteArray returns null for bytes it cannot decode, which
        // also leaves the image empty.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.activity_soal_list, null);

        Berita brt = list.get(i);
        ((TextView) view.findViewById(R.id.rbGuru)).setText(brt.getJudul());
        ((TextView) view.findViewById(R.id.textViewRelasi)).setText(brt.getAutor());
        ((TextView) view.findViewById(R.id.relasiFormUsername)).setText(brt.getCreatedDate());

        // A berita without a picture leaves the image empty.
        byte[] gambar = brt.getGambar();
        ((ImageView) view.findViewById(R.id.rbSiswa)).setImageBitmap(gambar == null ? null
                : BitmapFactory.decodeByteArray(gambar, 0, gambar.length));
        return view;
    }
}
