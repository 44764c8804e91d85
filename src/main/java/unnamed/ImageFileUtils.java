/*
 * saveBitmap writes one compressed copy under a time-stamped name and returns a file uri, and
 * getFilePath turns such a uri back into its path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture to a file of the app's cache folder, for sharing it.
 */
public class ImageFileUtils {

    /** @return the file's uri, or null when it cannot be written */
    public static Uri saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // Only PNG gets .png; every other format is named .jpg.
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = new File(context.getCacheDir(), "share_" + System.currentTimeMillis() + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // With recycle true, the bitmap is recycled even when writing failed, so the caller
            // must not use it afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
        return Uri.fromFile(file);
    }

    public static String getFilePath(Context context, Uri uri) {
        // A null uri gives null; otherwise the uri's path part is returned, which for a uri from
        // saveBitmap is the cache file's path.
        return uri == null ? null : uri.getPath();
    }
}
