/*
 * Builds the filters as colour matrices and sets each one on an ImageView as a
 * ColorMatrixColorFilter; applyFilter0 just clears the filter. scale, saturation and toned are the
 * building blocks that the numbered filters combine. The filter acts when the view draws, and the
 * drawable itself is not changed.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The editor's filters, each a colour matrix set on an ImageView; filter 0 is the original.
 */
public class ImageFilters {

    public static void setMatrix(ImageView image, ColorMatrix matrix) {
        // A new filter object is made on each call and replaces any filter the view already had.
        image.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Multiplies each channel by its factor, then adds offset to all three.
     */
    public static ColorMatrix scale(float red, float green, float blue, float offset) {
        // The rows are R, G, B and A. In each row the first four columns weight the input channels
        // and the fifth adds a constant on the 0..255 scale; results are clamped, and the last row
        // keeps alpha. Example: scale(1.3, 1.3, 1.3, 20) on red 200 gives 1.3 × 200 + 20 = 280,
        // drawn as 255.
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    public static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 gives grey, 1 leaves colours as they are, and values above 1
        // strengthen them.
        matrix.setSaturation(saturation);
        return matrix;
    }

    /**
     * Grey first, then the given tint.
     */
    public static ColorMatrix toned(ColorMatrix tint) {
        ColorMatrix matrix = saturation(0);
        // postConcat applies the tint after the grey step, so every channel starts from the same
        // grey value. Sepia on grey 100 gives 100 + 20, 85 + 20 and 65 + 20, which is 120, 105,
        // 85.
        matrix.postConcat(tint);
        return matrix;
    }

    public static void applyFilter0(ImageView image) {
        image.clearColorFilter();
    }

    // grey
    public static void applyFilter1(ImageView image) {
        setMatrix(image, saturation(0));
    }

    // sepia
    public static void applyFilter2(ImageView image) {
        setMatrix(image, toned(scale(1f, 0.85f, 0.65f, 20)));
    }

    // negative
    public static void applyFilter3(ImageView image) {
        // Each channel becomes 255 minus itself, so red (255, 0, 0) becomes (0, 255, 255).
        setMatrix(image, scale(-1, -1, -1, 255));
    }

    // vivid
    public static void applyFilter4(ImageView image) {
        setMatrix(image, saturation(2));
    }

    // faded colours
    public static void applyFilter5(ImageView image) {
        setMatrix(image, saturation(0.4f));
    }

    // brighter
    public static void applyFilter6(ImageView image) {
        setMatrix(image, scale(1.3f, 1.3f, 1.3f, 20));
    }

    // darker
    public static void applyFilter7(ImageView image) {
        setMatrix(image, scale(0.7f, 0.7f, 0.7f, 0));
    }

    // warm
    public static void applyFilter8(ImageView image) {
        setMatrix(image, scale(1.2f, 1f, 0.8f, 0));
    }

    // cool
    public static void applyFilter9(ImageView image) {
        setMatrix(image, scale(0.8f, 1f, 1.2f, 0));
    }

    // red
    public static void applyFilter10(ImageView image) {
        setMatrix(image, scale(1f, 0.5f, 0.5f, 0));
    }

    // green
    public static void applyFilter11(ImageView image) {
        setMatrix(image, scale(0.5f, 1f, 0.5f, 0));
    }

    // blue
    public static void applyFilter12(ImageView image) {
        setMatrix(image, scale(0.5f, 0.5f, 1f, 0));
    }

    // high contrast
    public static void applyFilter13(ImageView image) {
        // The values are spread apart around the middle: 40 becomes 1.5 × 40 − 64 = −4, clamped to
        // 0, and 200 becomes 236.
        setMatrix(image, scale(1.5f, 1.5f, 1.5f, -64));
    }

    // low contrast
    public static void applyFilter14(ImageView image) {
        // The values are squeezed together: 0 becomes 50 and 255 becomes 0.6 × 255 + 50 = 203.
        setMatrix(image, scale(0.6f, 0.6f, 0.6f, 50));
    }

    // channels turned: red from green, green from blue, blue from red
    public static void applyFilter15(ImageView image) {
        setMatrix(image, new ColorMatrix(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // red and blue swapped
    public static void applyFilter16(ImageView image) {
        setMatrix(image, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // vintage: sepia, faded
    public static void applyFilter17(ImageView image) {
        setMatrix(image, toned(scale(0.8f, 0.7f, 0.5f, 50)));
    }

    // cold grey
    public static void applyFilter18(ImageView image) {
        setMatrix(image, toned(scale(0.8f, 0.9f, 1.1f, 10)));
    }
}
