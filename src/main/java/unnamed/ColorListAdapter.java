/*
 * Fills the colour strip. Each cell is the common square cell from ItemListAdapter, filled with a
 * ColorDrawable of that item's colour, so the chosen swatch also gets the mark around it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Swatches of ARGB colour ints; getItem gives the colour.
 */
public class ColorListAdapter extends ItemListAdapter {

    public ColorListAdapter(Context context, ArrayList colors) {
        super(context, colors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = itemView(position);
        // The raw list must hold only Integer values; any other type fails here with
        // ClassCastException.
        view.setImageDrawable(new ColorDrawable((Integer) getItem(position)));
        return view;
    }
}
