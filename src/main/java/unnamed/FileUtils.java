/*
 * Opens a file as a stream and turns a bitmap into Base64 JPEG text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * File helpers of the avatar upload.
 */
public class FileUtils {

    public static InputStream openInputStream(File file) throws FileNotFoundException {
        if (file == null) {
            // A null file fails the same way as a missing one, so callers handle a single
            // exception type.
            throw new FileNotFoundException("no file");
        }
        return new FileInputStream(file);
    }

    /** The bitmap as a JPEG in Base64, or null for no bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the largest size, and Base64.DEFAULT wraps the
        // output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
