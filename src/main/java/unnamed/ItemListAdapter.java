/*
 * Base for the strip adapters. It holds the context and item list, answers count, item and id (the
 * id is the position), and builds the common square cell. Subclasses supply getView and call
 * itemView for a cell that is marked when it is the chosen one. selectedPosition starts at -1, so
 * no cell is marked until setSelectedPosition is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.JalroVo.Frame.DiamondPhotoFrame.R;

import java.util.List;

/**
 * The items of one of the editor's horizontal strips; the chosen one is marked.
 */
public abstract class ItemListAdapter extends BaseAdapter {
    public Context context;
    public List<?> items;
    public int selectedPosition = -1;

    public ItemListAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is kept as passed, not copied, so its size and contents are read live on each
        // call.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        // Only the index is stored. Cells already built keep their old look until the adapter
        // builds them again.
        selectedPosition = position;
    }

    /**
     * A square cell, with the mark colour round it when it is the chosen one.
     */
    public ImageView itemView(int position) {
        ImageView view = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp, converted to pixels and cut to int: at density 2.75, 48 dp is 132
        // px and 4 dp is 11 px.
        int size = (int) (48 * density), padding = (int) (4 * density);
        view.setLayoutParams(new Gallery.LayoutParams(size, size));
        view.setPadding(padding, padding, padding, padding);
        // The background shows only in the padding ring around the image, so it works as a frame
        // around the chosen cell.
        view.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.dia_mark) : Color.TRANSPARENT);
        return view;
    }
}
