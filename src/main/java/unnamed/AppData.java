package unnamed;

import android.net.Uri;

/**
 * Values that one screen leaves for the next: the chosen frame, the image being cropped, the
 * saved image and the image shown full screen.
 */
public class AppData {
    /**
     * Static, so the values last as long as the process and are gone when it is ended.
     */
    public static Uri imageUri;
    public static String imagePath;
    public static String cropImagePath;
    public static int framePosition;
    public static int frameResId;
}
