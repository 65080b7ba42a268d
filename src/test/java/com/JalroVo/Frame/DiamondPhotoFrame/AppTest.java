package com.JalroVo.Frame.DiamondPhotoFrame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_CutImageActivity;
import com.JalroVo.Frame.DiamondPhotoFrame.DIA_Ui.DIA_MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What the tests share: mounted external storage, AsyncTasks run in place, and the user's
 * steps through the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The test photo: red on its left half, blue on its right.
     */
    public static final int LEFT = Color.RED, RIGHT = Color.BLUE;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTasks run at once on the calling thread, so a test sees their results without
        // waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * FileProvider keeps its roots for the life of the process, and each test has another
     * external storage folder.
     */
    @Before
    public void forgetProviderRoots() throws Exception {
        // getDeclaredField throws if the library has no field of that name, and then every test
        // fails here.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume until it is visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Drains the main looper so that posted work is done before the test looks.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The shown view whose text is the given one, in the tree under root.
     */
    public static View withText(View root, String text) {
        // isShown leaves out texts under hidden parents, so a label in a closed panel is not
        // matched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the text: the first view that takes clicks, from the text up.
     */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        // Climbs from a label to the clickable row or button holding it; if withText found
        // nothing, this throws at once.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static File writePhoto(String name, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The left half is x < width / 2: for width 400, columns 0..199 are LEFT and
                // 200..399 are RIGHT.
                photo.setPixel(x, y, x < width / 2 ? LEFT : RIGHT);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back are exactly LEFT and RIGHT.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Picks a 400x200 photo from the gallery; returns the crop screen that the editor opens on it.
     */
    public static DIA_CutImageActivity pickPhoto(DIA_MainActivity editor) throws Exception {
        // Image opens a dialog of sources; the gallery one starts a pick for result, which is
        // answered here with the file.
        tap(editor, "Image");
        click(dialog().findViewById(R.id.imgGallery));
        ShadowActivity shadow = shadowOf(editor);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePhoto("picked.png", 400, 200))));
        idle();
        // The crop screen is built from the intent the editor started it with, so it gets the
        // editor's extras.
        return start(DIA_CutImageActivity.class, shadow.getNextStartedActivityForResult().intent);
    }

    /**
     * Hands the crop screen's result back to the editor that started it.
     */
    public static void returnCrop(DIA_MainActivity editor, DIA_CutImageActivity crop) {
        // receiveResult finds the editor's pending request by this intent, which is the one the
        // crop was started with.
        shadowOf(editor).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    /**
     * The editor on frame 1 with the whole test photo loaded through gallery, crop and Done.
     */
    public static DIA_MainActivity editorWithPhoto() throws Exception {
        DIA_MainActivity editor = start(DIA_MainActivity.class, new Intent());
        DIA_CutImageActivity crop = pickPhoto(editor);
        click(crop.findViewById(R.id.buttonDone));
        returnCrop(editor, crop);
        return editor;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        // Dispatched straight to the view, in its own coordinates, so nothing above it can take
        // the touch.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A tap on the item at that position of a horizontal strip, as the strip hands it on. (A
     * touch would start the strip's scroll, which never ends while the test's clock stands.)
     */
    public static void tapItem(android.widget.AdapterView<?> list, int position) {
        // getChildAt counts from the first visible item: position 5, with item 3 first, is child
        // 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /**
     * What the view shows, drawn into a bitmap of its size.
     */
    public static Bitmap draw(View view) {
        // Sized from the laid-out view; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }
}
