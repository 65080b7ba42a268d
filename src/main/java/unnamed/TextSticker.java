package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text on the picture. Its size is in sp; its bounds are those of the laid-out text.
 */
public class TextSticker extends Sticker {
    public Context context;
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public StaticLayout staticLayout;

    public TextSticker(Context context) {
        this.context = context;
        // Field initialisers have already set textPaint and context, which the sp conversion
        // needs; this call also builds the first layout, so staticLayout is set before any
        // getWidth.
        setTextSize(30);
    }

    public void setText(String text) {
        this.text = text;
        resizeText();
    }

    /**
     * The layout draws with textPaint, so a new colour needs no new layout.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        resizeText();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        resizeText();
    }

    public void setTextSize(int size) {
        // sp to pixels: 30 sp at a scaled density of 2 is 60 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
        resizeText();
    }

    /**
     * Lays the text out again at the current font and size, as wide as its longest line.
     */
    public void resizeText() {
        // The width of the longest line, rounded up so the last character still fits; an empty
        // text gives 0.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        // Line spacing is 1 with no extra and no font padding; line breaks in the text still give
        // several lines.
        staticLayout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return staticLayout.getWidth();
    }

    @Override
    public int getHeight() {
        return staticLayout.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        staticLayout.draw(canvas);
    }
}
