/*
 * Covers what follows editing: saving the composed picture, the share screen, the My Creations
 * grid and the full image viewer. Saved pictures live in a folder named after the app under
 * external storage, and savedPicture puts test files there directly so the later screens have
 * something to list or show. Screens find the current picture through the AppData fields imagePath
 * and imageUri, which tests set before starting a screen and read back after a save or a tap. The
 * share checks need the target package installed on the shadow package manager.
 */
package com.JalroVo.Frame.DiamondPhotoFrame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_CreationActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_FullImageActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_MainActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_ShareActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Util.DIA_TouchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import unnamed.AppData;

/**
 * Save, the share screen, My Creations and the full image.
 */
public class SaveShareTest extends AppTest {

    /**
     * The folder for saved pictures: the app_name string under the external storage root.
     */
    public static File savedFolder() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /**
     * Writes a 40x10 test photo and moves it into the saved folder, creating the folder if needed.
     * renameTo must succeed or the test stops here.
     */
    public static File savedPicture(String name) throws Exception {
        File file = writePhoto(name, 40, 10);
        savedFolder().mkdirs();
        File saved = new File(savedFolder(), name);
        assertTrue(file.renameTo(saved));
        return saved;
    }

    /**
     * Checks that a tap on the button sends the file, through the provider, to the app's package
     * once that app is installed, and says "Install ... first" before.
     */
    public static void checkSharesTo(Activity screen, String button, String app, File file) throws Exception {
        // Reset so the toast read below is the one this tap raised.
        ShadowToast.reset();
        tap(screen, button);
        assertEquals("Install " + button + " first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Registering the package on the shadow package manager is all it takes for the screen to
        // treat the app as installed.
        PackageInfo installed = new PackageInfo();
        installed.packageName = app;
        shadowOf(screen.getPackageManager()).installPackage(installed);
        tap(screen, button);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The intent targets that app's package and carries a content Uri from the app's provider,
        // whose stream must hold the file's bytes unchanged.
        assertEquals(app, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(screen.getPackageName() + ".my.package.name.provider", stream.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // More sends with no package, leaving the choice of receiving app open.
        tap(screen, "More");
        assertNull(shadowOf(screen).getNextStartedActivity().getPackage());
    }

    @Test
    public void saveWritesComposedPngAndOpensShare() throws Exception {
        // The frame is chosen through AppData before the editor starts, so the saved picture has a
        // known frame pixel to compare.
        AppData.frameResId = R.drawable.dia_frame1;
        DIA_MainActivity editor = editorWithPhoto();
        tap(editor, "Sticker");
        tapItem(editor.templeteList, 0);
        tap(editor, "Save");

        // Exactly one PNG, named as eight digits, an underscore and six digits, is in the folder.
        // Its path is stored in AppData.imagePath and passed to the media scanner.
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        assertEquals(saved[0].getAbsolutePath(), AppData.imagePath);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // Compares reference pixels. The frame's own pixel at (5,5) shows at the picture's corner,
        // the photo's two halves show 80 pixels in from each side, and the sticker's middle pixel
        // sits at the picture's centre.
        int frame = BitmapFactory.decodeResource(editor.getResources(), R.drawable.dia_frame1).getPixel(5, 5);
        int sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.dia_emoji1).getPixel(32, 32);
        assertEquals(frame, picture.getPixel(5, 5));
        assertEquals(LEFT, picture.getPixel(80, picture.getHeight() / 2));
        assertEquals(RIGHT, picture.getPixel(picture.getWidth() - 80, picture.getHeight() / 2));
        assertEquals(sticker, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // A successful save ends by opening the share screen.
        assertEquals(DIA_ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A file in the folder's place: the picture cannot be written, and no share screen opens.
     */
    @Test
    public void failedSaveSaysSoAndOpensNoShare() throws Exception {
        // Cleared first, so the later assertNull shows that the failed save set nothing.
        AppData.imagePath = null;
        // A plain file where the folder should be means the folder cannot be created.
        assertTrue(savedFolder().createNewFile());
        DIA_MainActivity editor = editorWithPhoto();
        // Activities started while preparing the photo are dropped, so only what Save starts is
        // checked.
        shadowOf(editor).clearNextStartedActivities();
        tap(editor, "Save");
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(AppData.imagePath);
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareScreenShowsPictureAndSendsIt() throws Exception {
        File file = savedPicture("shared.png");
        AppData.imagePath = file.getAbsolutePath();
        DIA_ShareActivity share = start(DIA_ShareActivity.class, new Intent());
        // The share screen reads the picture from AppData.imagePath and prints that path.
        assertEquals("Your Path :- " + file.getAbsolutePath(), ((TextView) share.findViewById(R.id.pathshare)).getText().toString());
        assertNotNull(share.im.getDrawable());
        // Each share button goes to its own app package.
        checkSharesTo(share, "WhatsApp", "com.whatsapp", file);
        checkSharesTo(share, "Twitter", "com.twitter.android", file);

        // The animated view opens the store page for this app's own package.
        click(share.findViewById(R.id.gifView));
        assertEquals("market://details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getDataString());
        click(share.findViewById(R.id.backPress));
        assertTrue(share.isFinishing());
    }

    @Test
    public void creationsListOpenShareAndDelete() throws Exception {
        DIA_CreationActivity creations = start(DIA_CreationActivity.class, new Intent());
        // With no folder, the empty notice shows and the delete-all bar stays hidden.
        assertEquals(View.VISIBLE, creations.noImageLayout.getVisibility());
        assertEquals(View.INVISIBLE, creations.deleteLayout.getVisibility());
        // A plain file in the folder's place also counts as no pictures; it is removed before real
        // pictures are saved.
        assertTrue(savedFolder().createNewFile());
        assertEquals(View.VISIBLE, start(DIA_CreationActivity.class, new Intent()).noImageLayout.getVisibility());
        assertTrue(savedFolder().delete());

        File first = savedPicture("first.png");
        savedPicture("second.png");
        creations = start(DIA_CreationActivity.class, new Intent());
        RecyclerView grid = creations.recyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, creations.noImageLayout.getVisibility());
        // The grid order is not assumed, so the first picture's position is looked up in the
        // activity's path list.
        int firstAt = creations.imagePaths.indexOf(first.getAbsolutePath());

        click(FrameAndPhotoTest.item(grid, firstAt, R.id.imageView));
        // Tapping a picture stores its path in AppData.imageUri and opens the full image screen.
        assertEquals(first.getAbsolutePath(), AppData.imageUri.getPath());
        assertEquals(DIA_FullImageActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        click(FrameAndPhotoTest.item(grid, firstAt, R.id.imgShare));
        Intent send = shadowOf(creations).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(FrameAndPhotoTest.item(grid, firstAt, R.id.imgDelete));
        // The negative button keeps both the row and the file; the positive one removes both.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(first.exists());
        click(FrameAndPhotoTest.item(grid, firstAt, R.id.imgDelete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(first.exists());

        // Delete All removes the folder itself, not just its files, and brings back the empty
        // state.
        tap(creations, "Delete All");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(savedFolder().exists());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, creations.noImageLayout.getVisibility());
        assertEquals(View.INVISIBLE, creations.deleteLayout.getVisibility());
    }

    /**
     * Sends a two-finger horizontal pinch through the view's centre. The first finger goes down
     * alone and the second joins. Both then move so their distance goes from fromSpan through the
     * midpoint to toSpan. The second lifts, then the first. With 180 and 300 the spans are 180,
     * 240, 300, 300.
     */
    public static void pinch(View view, float fromSpan, float toSpan) {
        long now = android.os.SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids must differ; the first finger keeps id 0.
        fingers[1].id = 1;
        // Pointer index 1 is packed into the action bits, so POINTER_DOWN and POINTER_UP refer to
        // the second finger.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        // The last span repeats, so the second finger lifts where the last move left it.
        float[] spans = {fromSpan, (fromSpan + toSpan) / 2, toSpan, toSpan};
        touch(view, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy);
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords left = new MotionEvent.PointerCoords(), right = new MotionEvent.PointerCoords();
            left.x = cx - spans[i] / 2;
            right.x = cx + spans[i] / 2;
            left.y = right.y = cy;
            // Event times step 10 ms apart from the same down time. The trailing arguments are
            // meta state, buttons, x and y precision, device, edge flags, source and flags, all 0
            // except the precisions of 1.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * (i + 1), actions[i], 2, fingers,
                    new MotionEvent.PointerCoords[]{left, right}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The first finger lifts where the last event put it, ending the gesture.
        touch(view, MotionEvent.ACTION_UP, cx - toSpan / 2, cy);
    }

    @Test
    public void fullImageZoomsPansAndShares() throws Exception {
        File file = savedPicture("full.png");
        // The Uri is parsed from a bare path, so getPath gives the file path back.
        AppData.imageUri = Uri.parse(file.getAbsolutePath());
        DIA_FullImageActivity full = start(DIA_FullImageActivity.class, new Intent());
        DIA_TouchImageView image = full.findViewById(R.id.imgFull);
        // How much of the view shows the left colour measures the zoom. It should grow after the
        // fingers spread and change after a 40 pixel pan.
        int shown = FilterStickerTextTest.count(draw(image), LEFT);
        assertTrue(shown > 0);

        pinch(image, 180, 300);
        int zoomed = FilterStickerTextTest.count(draw(image), LEFT);
        assertTrue(zoomed > shown);
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_MOVE, x + 40, y);
        touch(image, MotionEvent.ACTION_UP, x + 40, y);
        assertNotEquals(zoomed, FilterStickerTextTest.count(draw(image), LEFT));

        checkSharesTo(full, "Instagram", "com.instagram.android", file);
    }
}
