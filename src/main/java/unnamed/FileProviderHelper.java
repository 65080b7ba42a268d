package unnamed;

import androidx.core.content.FileProvider;

/**
 * The app's file provider, declared in the manifest under
 * "&lt;package&gt;.my.package.name.provider"; its getUriForFile gives the content Uri of a file
 * on external storage.
 */
public class FileProviderHelper extends FileProvider {
}
