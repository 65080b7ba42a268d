package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * What DIA_StickerView draws: a picture or a text, placed on the view by its matrix.
 */
public abstract class Sticker {
    public Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker in its own coordinates, from (0, 0) to (width, height).
     */
    public abstract void draw(Canvas canvas);

    /**
     * True when the view point (x, y) falls on the sticker.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        // The touch is mapped back into sticker coordinates, so a moved sticker is tested against
        // its plain box.
        inverse.mapPoints(point);
        // Points on the edge count as inside.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
