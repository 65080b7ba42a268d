package com.JalroVo.Frame.DiamondPhotoFrame.DIA_Comman;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's strips of stickers, fonts and colours: the platform Gallery shows its adapter's
 * items in one scrolling row and hands a tap to its OnItemClickListener.
 */
public class DIA_HorizontalListView extends Gallery {

    /**
     * Only the layout constructor exists, so the strip can be inflated from XML but not built in
     * code.
     */
    public DIA_HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
