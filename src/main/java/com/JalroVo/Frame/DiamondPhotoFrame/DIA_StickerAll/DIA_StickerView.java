package com.JalroVo.Frame.DiamondPhotoFrame.DIA_StickerAll;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.Sticker;

/**
 * The layer over the photo and frame that draws the stickers. While unlocked, a drag moves the
 * sticker under the finger; locked, it takes no touches.
 */
public class DIA_StickerView extends View {
    public ArrayList<Sticker> stickers = new ArrayList<>();
    public Sticker handlingSticker;
    public boolean locked;
    public float lastX, lastY;

    public DIA_StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Centres the sticker on the view, on top of the others; a sticker added again moves there.
     */
    public void addSticker(Sticker sticker) {
        // Centred by the sticker's own size: a 64x64 sticker on a 400x300 view starts at (168,
        // 118). Before the view is laid out its size is 0, so the sticker lands above and left of
        // the origin.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        // Removing first keeps a sticker from being listed twice, so it is drawn and hit-tested
        // only once.
        stickers.remove(sticker);
        stickers.add(sticker);
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            // Each sticker's matrix applies to its own drawing only; restore keeps it from moving
            // the next one.
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * A touch that lands on no sticker is not taken, so it goes on to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared on every down, so a touch that misses never drags the sticker from the
                // previous gesture.
                handlingSticker = null;
                // The last one drawn is on top.
                for (Sticker sticker : stickers) {
                    if (sticker.contains(event.getX(), event.getY())) {
                        handlingSticker = sticker;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null) {
                    handlingSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
        }
        // Taken on every event, down included, so the first move adds only the distance since the
        // finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // False on a down that misses every sticker, so this view gets none of that gesture's
        // later events.
        return handlingSticker != null;
    }
}
