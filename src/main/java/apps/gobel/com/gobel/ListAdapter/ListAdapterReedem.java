/*
 * Feeds a ListView with one row per Reedem, inflating activity_user and writing the kode transaksi
 * into tvKonfirmRelasi and the points into the view linearLayout2.
 */
package apps.gobel.com.gobel.ListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apps.gobel.com.gobel.R;
import apps.gobel.com.gobel.model.Reedem;

import java.util.List;

/**
 * Adapter untuk histori reedem point: kode transaksi dan jumlah point tiap reedem.
 */
public class ListAdapterReedem extends BaseAdapter {
    private Context context;
    /**
     * Read by reference on every adapter call.
     */
    private List<Reedem> list;

    public ListAdapterReedem(Context context, List<Reedem> list) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a row only when no recycled one is offered; both texts are set on every call.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.activity_user, null);

        Reedem rdm = list.get(i);
        ((TextView) view.findViewById(R.id.tvKonfirmRelasi)).setText(rdm.getKodeTransaksi());
        ((TextView) view.findViewById(R.id.linearLayout2)).setText(rdm.getPointReedem() + " point");
        return view;
    }
}
