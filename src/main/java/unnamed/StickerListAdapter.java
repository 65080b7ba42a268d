/*
 * Fills the sticker strip. Each item is a drawable resource id, shown in the common square cell
 * from ItemListAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class StickerListAdapter extends ItemListAdapter {

    public StickerListAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, stickers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = itemView(position);
        // The resource is decoded each time a cell is built, and each item must be an Integer.
        view.setImageResource((Integer) getItem(position));
        return view;
    }
}
