// Replacement for the SimpleCropView library's CropImageView, which no registry here serves.
// It shows the bitmap with a crop frame of the chosen aspect, at first the largest one centred on the
// image (FREE and FIT_IMAGE: the whole image), turns the bitmap and cuts out what the frame holds.
// A drag inside the frame moves it; a drag from a corner moves that corner, keeping the ratio.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * Only these modes exist here; the library also has CUSTOM and circle modes, and its
         * setCustomRatio switches to CUSTOM.
         */
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_9_16(9, 16), RATIO_16_9(16, 9);

        public final int ratioX, ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        /**
         * Only quarter turns here; the library also turns by 180 and 270 degrees either way.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);

        public final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /**
     * The smallest frame side a corner drag leaves, in bitmap pixels.
     */
    public static final float MIN_SIZE = 16;

    public Bitmap bitmap;
    /**
     * 0 by 0 is the whole image.
     */
    public int ratioX, ratioY;
    /**
     * The crop frame, in bitmap pixels.
     */
    public RectF frame = new RectF();
    public Paint framePaint = new Paint();
    /**
     * While a drag lasts: its last point in bitmap pixels, and for a corner drag the frame's
     * opposite corner, which stays put, and the sides that the dragged corner is on.
     */
    public PointF last, anchor;
    public boolean right, bottom;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        updateFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.ratioX, mode.ratioY);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        updateFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top), Math.round(frame.width()), Math.round(frame.height()));
    }

    public void updateFrame() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = height * ratioX / ratioY;
            } else {
                height = width * ratioY / ratioX;
            }
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF shown = new RectF();
                getImageMatrix().mapRect(shown, frame);
                float reach = 24 * getResources().getDisplayMetrics().density;
                right = Math.abs(point[0] - shown.right) < Math.abs(point[0] - shown.left);
                bottom = Math.abs(point[1] - shown.bottom) < Math.abs(point[1] - shown.top);
                if (Math.abs(point[0] - (right ? shown.right : shown.left)) < reach && Math.abs(point[1] - (bottom ? shown.bottom : shown.top)) < reach) {
                    anchor = new PointF(right ? frame.left : frame.right, bottom ? frame.top : frame.bottom);
                } else if (shown.contains(point[0], point[1])) {
                    anchor = null;
                } else {
                    return false;
                }
                last = toBitmap(point);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (last == null) {
                    return false;
                }
                PointF now = toBitmap(point);
                if (anchor == null) {
                    float left = Math.max(0, Math.min(bitmap.getWidth() - frame.width(), frame.left + now.x - last.x));
                    float top = Math.max(0, Math.min(bitmap.getHeight() - frame.height(), frame.top + now.y - last.y));
                    frame.offsetTo(left, top);
                } else {
                    resizeTo(new PointF((right ? frame.right : frame.left) + now.x - last.x, (bottom ? frame.bottom : frame.top) + now.y - last.y));
                }
                last = now;
                invalidate();
                return true;
            default:
                last = null;
                return true;
        }
    }

    public PointF toBitmap(float[] point) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * Moves the dragged corner to the point, on its own side of the anchor, within the image and
     * at the chosen ratio.
     */
    public void resizeTo(PointF point) {
        float roomX = right ? bitmap.getWidth() - anchor.x : anchor.x;
        float roomY = bottom ? bitmap.getHeight() - anchor.y : anchor.y;
        float width = Math.min(roomX, Math.max(MIN_SIZE, right ? point.x - anchor.x : anchor.x - point.x));
        float height = Math.min(roomY, Math.max(MIN_SIZE, bottom ? point.y - anchor.y : anchor.y - point.y));
        if (ratioX > 0 && ratioY > 0) {
            float scale = Math.min(Math.max(width / ratioX, height / ratioY), Math.min(roomX / ratioX, roomY / ratioY));
            width = scale * ratioX;
            height = scale * ratioY;
        }
        float left = right ? anchor.x : anchor.x - width;
        float top = bottom ? anchor.y : anchor.y - height;
        frame.set(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF shown = new RectF();
            getImageMatrix().mapRect(shown, frame);
            canvas.drawRect(shown, framePaint);
        }
    }
}
