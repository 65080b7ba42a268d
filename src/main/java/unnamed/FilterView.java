package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows the photo in the editor, filling its parent; after a filter, the filtered bitmap.
 */
public class FilterView extends ImageView {

    public FilterView(Context context, Bitmap bitmap) {
        super(context);
        // The layout params are RelativeLayout ones, filling the parent both ways.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setImageBitmap(bitmap);
    }

    /**
     * Only the bitmap is swapped; any colour filter set on the view stays.
     */
    public void setFilterProgress(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
