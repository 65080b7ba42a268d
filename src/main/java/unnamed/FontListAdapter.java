/*
 * Fills the font strip. Each item is a file path inside the assets folder, shown as a short sample
 * text in that typeface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A sample text in each font of the assets folder.
 */
public class FontListAdapter extends ItemListAdapter {

    public FontListAdapter(Context context, String[] fonts) {
        super(context, Arrays.asList(fonts));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setPadding(16, 8, 16, 8);
        view.setTextSize(20);
        view.setText("Abc");
        // A new Typeface is read from assets each time a cell is built, and a path missing from
        // assets makes createFromAsset fail. The padding values are raw pixels, not dp.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), (String) getItem(position)));
        return view;
    }
}
