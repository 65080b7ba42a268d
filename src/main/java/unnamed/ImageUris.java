package unnamed;

import android.net.Uri;
import android.provider.MediaStore;

public class ImageUris {
    /**
     * Where the camera writes when external storage is not mounted.
     */
    public static Uri fallbackImageUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
}
