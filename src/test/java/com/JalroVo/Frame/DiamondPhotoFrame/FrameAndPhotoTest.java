/*
 * Drives the frame picker, the editor and the crop screen through Robolectric, and checks what
 * each screen shows or starts. Each test builds a fresh activity with start. Where one screen
 * opens another, the intent it fired is read from the shadow and handed to start, so the next
 * screen sees exactly that intent. A crop comes back to the editor through returnCrop, after which
 * the editor's image layout holds the cut bitmap. The item helper is also used by SaveShareTest.
 */
package com.JalroVo.Frame.DiamondPhotoFrame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_CutImageActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_FrameActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_MainActivity;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Choose a frame, load a photo, crop it, change the frame in the editor.
 */
public class FrameAndPhotoTest extends AppTest {

    /**
     * Returns the view with the given id inside the row bound at that adapter position.
     * RecyclerView gives null for a position with no laid-out holder, so such a position ends in a
     * NullPointerException here rather than a failed assertion.
     */
    public static View item(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * True when the editor's frame overlay holds the same pixels as a fresh decode of the given
     * drawable resource. Bitmap.sameAs also compares size and config, and the cast throws if the
     * overlay drawable is not a BitmapDrawable.
     */
    public static boolean showsFrame(DIA_MainActivity editor, int frame) {
        Bitmap shown = ((BitmapDrawable) editor.frameOverlay.getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(editor.getResources(), frame));
    }

    @Test
    public void tappedFrameOpensEditorWithItMarked() {
        DIA_FrameActivity frames = start(DIA_FrameActivity.class, new Intent());
        RecyclerView grid = frames.findViewById(R.id.recyclerView);
        // Twelve frames, laid out two to a row.
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Adapter positions count from zero, so position 2 is the third frame and should open the
        // editor with dia_frame3.
        click(item(grid, 2, R.id.imageView));

        // The editor is built from the intent the frame list actually fired, so the chosen frame
        // can reach it only through that intent.
        DIA_MainActivity editor = start(DIA_MainActivity.class, shadowOf(frames).getNextStartedActivity());
        assertTrue(showsFrame(editor, R.drawable.dia_frame3));
        tap(editor, "Frame");
        // The selection mark is on the tapped frame's row only; row 1 stands for any other row.
        assertEquals(View.VISIBLE, item(editor.frameList, 2, R.id.imageViewSelected).getVisibility());
        assertEquals(View.GONE, item(editor.frameList, 1, R.id.imageViewSelected).getVisibility());

        // Back closes the strip first, then leaves the editor.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.frameList.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void toolsWaitForPhotoAndGalleryPhotoOpensCrop() throws Exception {
        DIA_MainActivity editor = start(DIA_MainActivity.class, new Intent());
        // Every tool except Image needs a photo first. The toast record is reset for each tool so
        // the assertion sees this tap's toast, and a failure message names the tool.
        for (String tool : new String[]{"Filter", "Sticker", "Text", "Save"}) {
            ShadowToast.reset();
            tap(editor, tool);
            assertEquals(tool, "Pick Image First", ShadowToast.getTextOfLatestToast());
        }
        tap(editor, "Image");
        // Cancel in the image source dialog closes it without opening the gallery or the camera.
        click(dialog().findViewById(R.id.imgCancel));
        assertFalse(dialog().isShowing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        DIA_CutImageActivity crop = pickPhoto(editor);
        // The crop screen gets the path of the editor's crop file in its uri extra, not the
        // gallery Uri.
        assertEquals(editor.cropImageFile.getAbsolutePath(), crop.getIntent().getStringExtra("uri"));
        File picked = new File(editor.cropImageFile.getParentFile(), "picked.png");
        // The picked photo is copied into the crop file byte for byte before cropping.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(editor.cropImageFile.toPath()));
        // Checks that the shown bitmap keeps the 2:1 shape using integer maths: a 320x160 bitmap
        // gives 160 * 400 / 320 = 200.
        assertEquals(400 / 2, crop.cropImageView.getImageBitmap().getHeight() * 400 / crop.cropImageView.getImageBitmap().getWidth());
    }

    @Test
    public void cameraWritesTempFileThroughProviderThenCrop() throws Exception {
        DIA_MainActivity editor = start(DIA_MainActivity.class, new Intent());
        tap(editor, "Image");
        click(dialog().findViewById(R.id.imgCamera));
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        // The camera is asked to capture with request code 3 and is given a content Uri under the
        // app's provider authority, not a file Uri.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(3, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(editor.getPackageName() + ".my.package.name.provider", output.getAuthority());

        // The camera app writes its photo through the Uri.
        byte[] photo = Files.readAllBytes(writePhoto("camera.png", 40, 20).toPath());
        // Bytes written through the content resolver, as a camera app would write them, must land
        // in the editor's crop file, which shows the Uri maps to that file.
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        assertArrayEquals(photo, Files.readAllBytes(editor.cropImageFile.toPath()));
        // Delivering RESULT_OK for the capture request is what makes the editor open the crop
        // screen. idle lets the work queued by that result run before the started activity is
        // read.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idle();
        DIA_CutImageActivity crop = start(DIA_CutImageActivity.class, shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.cropImageFile.getAbsolutePath(), crop.getIntent().getStringExtra("uri"));
        // The corner pixel is the photo's left colour, so the crop screen shows the camera photo.
        assertEquals(LEFT, crop.cropImageView.getImageBitmap().getPixel(0, 0));
    }

    @Test
    public void ratioButtonsSetTheirFrames() throws Exception {
        DIA_CutImageActivity crop = pickPhoto(start(DIA_MainActivity.class, new Intent()));
        // The 400x200 photo is shown 320x160 on the 320 pixel wide screen.
        String[] ratios = {"Free", "Original", "1:1", "3:4", "4:3", "4:6", "6:4", "9:16", "16:9"};
        // Widths follow CropImageView.updateFrame on the 320x160 bitmap. Any ratio narrower than
        // the image's 2:1 keeps height 160 and takes width 160 * x / y, then getCroppedBitmap
        // rounds: 4:3 gives 213.33 to 213, 4:6 gives 106.67 to 107, and 16:9 gives 284.44 to 284.
        // Free and Original keep the whole 320.
        int[] widths = {320, 320, 160, 120, 213, 107, 240, 90, 284};
        for (int i = 0; i < ratios.length; i++) {
            tap(crop, ratios[i]);
            Bitmap cropped = crop.cropImageView.getCroppedBitmap();
            assertEquals(ratios[i], widths[i], cropped.getWidth());
            assertEquals(ratios[i], 160, cropped.getHeight());
        }
    }

    @Test
    public void dragMovesFrameCornerSizesItAndDoneKeepsIt() throws Exception {
        DIA_MainActivity editor = start(DIA_MainActivity.class, new Intent());
        DIA_CutImageActivity crop = pickPhoto(editor);
        CropImageView view = crop.cropImageView;
        // At 1:1 the frame is 160x160 and centred, from x 80 to 240. Bitmap and screen pixels
        // match here, as the cut sizes below show.
        tap(crop, "1:1");
        RectF shown = new RectF();
        view.getImageMatrix().mapRect(shown, view.frame);
        // A drag that starts inside the frame, away from its corners, moves it. Moving 200 to the
        // right is clamped at the image edge, to min(320 - 160, 80 + 200) = 160, leaving the frame
        // on the photo's right half.
        touch(view, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY());
        touch(view, MotionEvent.ACTION_MOVE, shown.centerX() + 200, shown.centerY());
        touch(view, MotionEvent.ACTION_UP, shown.centerX() + 200, shown.centerY());
        Bitmap cropped = view.getCroppedBitmap();
        assertEquals(160, cropped.getWidth());
        assertEquals(RIGHT, cropped.getPixel(0, 0));
        assertEquals(RIGHT, cropped.getPixel(159, 159));

        // Free resets the frame to the whole image, 320x160.
        tap(crop, "Free");
        view.getImageMatrix().mapRect(shown, view.frame);
        // A press 2 pixels inside the bottom-right corner is within corner reach, so the drag
        // resizes from the top-left anchor: 320 - 200 = 120 wide and 160 - 60 = 100 high.
        touch(view, MotionEvent.ACTION_DOWN, shown.right - 2, shown.bottom - 2);
        touch(view, MotionEvent.ACTION_MOVE, shown.right - 202, shown.bottom - 62);
        touch(view, MotionEvent.ACTION_UP, shown.right - 202, shown.bottom - 62);
        cropped = view.getCroppedBitmap();
        assertEquals(120, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // The frame still starts at the image's top-left, which is in the left colour.
        assertEquals(LEFT, cropped.getPixel(0, 0));
        click(crop.findViewById(R.id.buttonDone));
        returnCrop(editor, crop);
        // After Done, the editor's first image layout child shows exactly the last cut.
        Bitmap placed = ((BitmapDrawable) ((ImageView) editor.imageLayout.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(placed.sameAs(cropped));
    }

    @Test
    public void cropRotatesAndDoneShowsCropInEditorCancelDoesNot() throws Exception {
        DIA_MainActivity editor = start(DIA_MainActivity.class, new Intent());
        DIA_CutImageActivity crop = pickPhoto(editor);
        // Cancel finishes the crop screen with no bitmap, so the editor keeps no photo.
        click(crop.findViewById(R.id.buttonCancel));
        assertTrue(crop.isFinishing());
        returnCrop(editor, crop);
        assertNull(editor.bitmap);

        crop = pickPhoto(editor);
        // Turning right makes the 320x160 bitmap 160x320. A clockwise turn moves the left half to
        // the top, so a pixel near the top edge is in the left colour.
        click(crop.findViewById(R.id.buttonRotateRight));
        Bitmap turned = crop.cropImageView.getImageBitmap();
        assertEquals(160, turned.getWidth());
        assertEquals(LEFT, turned.getPixel(80, 10));
        // Turning left again restores 320x160, with the left colour back on the left.
        click(crop.findViewById(R.id.buttonRotateLeft));
        assertEquals(LEFT, crop.cropImageView.getImageBitmap().getPixel(10, 80));

        // The centred 1:1 cut spans x 80 to 240. So its x 40 is image x 120, in the left half, and
        // its x 120 is image x 200, in the right half.
        tap(crop, "1:1");
        click(crop.findViewById(R.id.buttonDone));
        assertTrue(crop.isFinishing());
        returnCrop(editor, crop);
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.imageLayout.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(160, shown.getWidth());
        assertEquals(160, shown.getHeight());
        assertEquals(LEFT, shown.getPixel(40, 80));
        assertEquals(RIGHT, shown.getPixel(120, 80));
    }

    @Test
    public void frameStripSetsOverlayAndMark() {
        DIA_MainActivity editor = start(DIA_MainActivity.class, new Intent());
        tap(editor, "Frame");
        assertEquals(12, editor.frameList.getAdapter().getItemCount());
        // Position 1 puts dia_frame2 on the overlay and marks that row.
        click(item(editor.frameList, 1, R.id.imageView));
        assertTrue(showsFrame(editor, R.drawable.dia_frame2));
        assertEquals(View.VISIBLE, item(editor.frameList, 1, R.id.imageViewSelected).getVisibility());
        // A second choice moves the mark, and the earlier row loses it.
        click(item(editor.frameList, 3, R.id.imageView));
        assertTrue(showsFrame(editor, R.drawable.dia_frame4));
        assertEquals(View.GONE, item(editor.frameList, 1, R.id.imageViewSelected).getVisibility());
        assertEquals(View.VISIBLE, item(editor.frameList, 3, R.id.imageViewSelected).getVisibility());
    }
}
