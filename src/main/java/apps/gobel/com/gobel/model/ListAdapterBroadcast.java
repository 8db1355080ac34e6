/*
 * Shows a list of RelasiBroadcast rows, each with a name, a type, an image decoded from its bytes
 * and a checkbox, and keeps each checkbox in step with the row's box flag. getView binds a row and
 * tags its checkbox with the position. The shared listener reads that tag to write the new checked
 * state back into the same object, and getBox later collects every row whose flag is set.
 */
package apps.gobel.com.gobel.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import apps.gobel.com.gobel.R;

import java.util.ArrayList;

public class ListAdapterBroadcast extends BaseAdapter{
    Context ctx;
    LayoutInflater lInflater;
    /**
     * Kept as the caller's list, not a copy, so box changes made here are visible to whoever
     * passed it in.
     */
    ArrayList<RelasiBroadcast> objects;

    public ListAdapterBroadcast(Context context, ArrayList<RelasiBroadcast> products) {
        ctx = context;
        objects = products;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во эл-тов
    @Override
    public int getCount() {
        return objects.size();
    }

    // эл-т по позиции
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.activity_relasi_pesan, parent, false);
        }

        RelasiBroadcast p = getProduct(position);

        TextView textPenerima = (TextView) view.findViewById(R.id.texthp);
        textPenerima.setText(p.namaUserFriend);


        final TextView textStatus = (TextView) view.findViewById(R.id.registerPhone);
        textStatus.setText(p.type);

        // The image is decoded again on every call, including when a recycled view is rebound to a
        // row.
        Bitmap bitmap = BitmapFactory.decodeByteArray(p.image, 0, p.image.length);


        ImageView textSebagai = (ImageView) view.findViewById(R.id.textsebagai);
        textSebagai.setImageBitmap(bitmap);



        CheckBox cbBuy = (CheckBox) view.findViewById(R.id.registerPassword);

        cbBuy.setOnCheckedChangeListener(myCheckChangList);

        // The tag must be set before setChecked, because a recycled checkbox can fire the listener
        // during setChecked, and the listener uses the tag to pick the row; a stale position would
        // write into the wrong object.
        cbBuy.setTag(position);
        cbBuy.setChecked(p.box);

        return view;
    }

    // товар по позиции
    RelasiBroadcast getProduct(int position) {
        return ((RelasiBroadcast) getItem(position));
    }

    // содержимое корзины
    public ArrayList<RelasiBroadcast> getBox() {
        // Returns a new list holding the same objects, in list order, and an empty list when no
        // row is checked.
        ArrayList<RelasiBroadcast> box = new ArrayList<RelasiBroadcast>();
        for (RelasiBroadcast p : objects) {
            // если в корзине
            if (p.box)
                box.add(p);
        }
        return box;
    }

    // обработчик для чекбоксов
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // меняем данные товара (в корзине или нет)
            getProduct((Integer) buttonView.getTag()).box = isChecked;
        }
    };
}
