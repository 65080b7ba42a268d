/*
 * Drives the editor through the AppTest helpers on the red and blue test photo and checks three
 * tools. Filters change the shown pixel, and filter 0 restores it. A sticker from the strip lands
 * at the centre and can be dragged only while unlocked. The text tool refuses colour, font and
 * size until a text is entered, then applies each of them. Results are read from pixels drawn into
 * bitmaps and from the editor's public fields.
 */
package com.JalroVo.Frame.DiamondPhotoFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_MainActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_TextActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.Sticker;
import unnamed.TextSticker;

/**
 * Filters, stickers and text on a loaded photo.
 */
public class FilterStickerTextTest extends AppTest {

    /**
     * A pixel of the left, red half of the photo as the editor shows it.
     */
    public static int photoPixel(DIA_MainActivity editor) {
        Bitmap shown = ((BitmapDrawable) editor.filterView.getDrawable()).getBitmap();
        // A quarter of the width and half of the height always falls in the left, red half: on a
        // 400x200 bitmap that is (100, 100).
        return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
    }

    @Test
    public void filterChangesPhotoAndFilterZeroRestoresIt() throws Exception {
        DIA_MainActivity editor = editorWithPhoto();
        assertEquals(LEFT, photoPixel(editor));
        tap(editor, "Filter");
        assertEquals(18, editor.filterList.getAdapter().getItemCount());
        ImageView grey = (ImageView) FrameAndPhotoTest.item(editor.filterList, 1, R.id.img);
        // Cell 0 previews the photo with no filter and cell 1 with a colour filter, so each
        // thumbnail shows the effect of its own filter.
        assertNull(((ImageView) FrameAndPhotoTest.item(editor.filterList, 0, R.id.img)).getColorFilter());
        assertNotNull(grey.getColorFilter());

        click(grey);
        int pixel = photoPixel(editor);
        assertNotEquals(LEFT, pixel);
        // Grey makes red equal to green. The test checks only that, not the exact grey level.
        assertEquals(Color.red(pixel), Color.green(pixel));
        // The tapped cell shows its selection mark.
        assertEquals(View.VISIBLE, FrameAndPhotoTest.item(editor.filterList, 1, R.id.imageViewSelected).getVisibility());
        click(FrameAndPhotoTest.item(editor.filterList, 2, R.id.img));
        // A different pixel after filter 2 shows that each tap replaces the filter instead of
        // stacking on grey.
        assertNotEquals(pixel, photoPixel(editor));
        click(FrameAndPhotoTest.item(editor.filterList, 0, R.id.img));
        assertEquals(LEFT, photoPixel(editor));

        // With the filter strip open, Back only closes the strip and the editor stays open.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.filterList.getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void stickerTabsShowTenAndTappedStickerDragsWhileUnlocked() throws Exception {
        DIA_MainActivity editor = editorWithPhoto();
        tap(editor, "Sticker");
        // The first tab is visited last, so the strip ends on its stickers, and item 1 is then
        // added from there.
        int[] tabs = {R.id.second, R.id.third, R.id.fourth, R.id.first};
        for (int tab : tabs) {
            click(editor.findViewById(tab));
            assertEquals(10, editor.templeteList.getAdapter().getCount());
        }
        // tapItem is used instead of a touch so the strip does not start a scroll that would never
        // end.
        tapItem(editor.templeteList, 1);
        assertEquals(1, editor.stickerView.stickers.size());
        View picture = editor.stickerView;
        int cx = picture.getWidth() / 2, cy = picture.getHeight() / 2;
        // addSticker centres the sticker, so the view's centre shows a pixel from the middle of
        // the emoji drawable.
        int emoji2 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.dia_emoji2).getPixel(32, 32);
        assertEquals(emoji2, draw(picture).getPixel(cx, cy));

        // DOWN at the centre hits the sticker, and MOVE by 60 px translates its matrix by 60. The
        // emoji pixel then shows at cx + 60, and the old centre reads 0, which is transparent.
        touch(picture, MotionEvent.ACTION_DOWN, cx, cy);
        touch(picture, MotionEvent.ACTION_MOVE, cx + 60, cy);
        touch(picture, MotionEvent.ACTION_UP, cx + 60, cy);
        assertEquals(emoji2, draw(picture).getPixel(cx + 60, cy));
        assertEquals(0, draw(picture).getPixel(cx, cy));

        // Once locked, onTouchEvent returns false at once, so the drag back to cx leaves the
        // sticker where it was.
        editor.stickerView.setLocked(true);
        touch(picture, MotionEvent.ACTION_DOWN, cx + 60, cy);
        touch(picture, MotionEvent.ACTION_MOVE, cx, cy);
        assertEquals(emoji2, draw(picture).getPixel(cx + 60, cy));
    }

    @Test
    public void textNeedsEntryThenShowsAndTakesColourFontAndSize() throws Exception {
        DIA_MainActivity editor = editorWithPhoto();
        tap(editor, "Text");
        // ShadowToast.reset clears earlier toasts, so each check reads the toast raised by its own
        // tap.
        for (String control : new String[]{"Colour", "Font", "Size"}) {
            ShadowToast.reset();
            tap(editor, control);
            assertEquals(control, "Please Enter Text First", ShadowToast.getTextOfLatestToast());
        }
        tap(editor, "Add");
        ShadowActivity.IntentForResult entry = shadowOf(editor).getNextStartedActivityForResult();
        // 100 is the request code the editor uses for text entry. The same intent is used below to
        // hand the result back.
        assertEquals(100, entry.requestCode);
        DIA_TextActivity textScreen = start(DIA_TextActivity.class, entry.intent);
        ((EditText) textScreen.findViewById(R.id.editText)).setText("Hello");
        tap(textScreen, "Done");
        assertEquals(Activity.RESULT_OK, shadowOf(textScreen).getResultCode());
        // The result is delivered to the editor by hand, because Robolectric does not pass it
        // between activities built separately.
        shadowOf(editor).receiveResult(entry.intent, Activity.RESULT_OK, shadowOf(textScreen).getResultIntent());
        idle();

        Sticker text = editor.stickerView.stickers.get(0);
        assertEquals(editor.textSticker, text);
        assertEquals("Hello", editor.textSticker.text);
        // A new text is drawn in white at first, which the test confirms by counting white pixels.
        assertTrue(count(draw(editor.stickerView), Color.WHITE) > 0);
        int width = text.getWidth();

        tap(editor, "Colour");
        tapItem(editor.colorList, 2);
        // buildColors gives the strip's colours in order, so strip position 2 must match list
        // index 2.
        assertEquals(DIA_MainActivity.buildColors().get(2), editor.textSticker.textPaint.getColor());
        tap(editor, "Font");
        tapItem(editor.fontList, 2);
        // Another font gives another measured width, because resizeText lays the text out again at
        // its desired width.
        assertNotEquals(width, text.getWidth());
        width = text.getWidth();
        tap(editor, "Size");
        // setProgress goes through the seek bar's listener. A larger text size gives a wider
        // layout.
        editor.seekTextSize.setProgress(60);
        assertTrue(text.getWidth() > width);
        assertTrue(count(draw(editor.stickerView), editor.textSticker.textPaint.getColor()) > 0);
        // No white pixels left means the new colour reached the drawn text, not just the paint
        // field.
        assertEquals(0, count(draw(editor.stickerView), Color.WHITE));

        // A second text result adds a new TextSticker and leaves the first one unchanged, and
        // editor.textSticker then refers to the new one.
        shadowOf(editor).receiveResult(entry.intent, Activity.RESULT_OK, new Intent().putExtra("text", "World"));
        idle();
        assertEquals(2, editor.stickerView.stickers.size());
        assertEquals("Hello", ((TextSticker) text).text);
        assertEquals("World", editor.textSticker.text);
    }

    public static int count(Bitmap bitmap, int colour) {
        int found = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count, so anti-aliased edge pixels of the text are not
                // counted.
                found += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return found;
    }
}
