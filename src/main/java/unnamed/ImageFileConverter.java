/*
 * Builder-style: from creates a converter, with appends paths (repeated calls add up), and execute
 * converts them. For each path, execute decodes the image at a power-of-two sample size, writes a
 * quality-80 JPEG to the cache folder and returns the files in path order. The paths list is never
 * cleared, so a second execute converts the same images again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns picked image files into smaller JPEG copies in the cache folder, at most MAX_SIDE pixels
 * on the longer side, in the order given.
 */
public class ImageFileConverter {
    public static final int MAX_SIDE = 1080;

    public final Context context;
    public final List<String> paths = new ArrayList<>();

    public ImageFileConverter(Context context) {
        this.context = context;
    }

    public static ImageFileConverter from(Context context) {
        return new ImageFileConverter(context);
    }

    public ImageFileConverter with(List<String> paths) {
        this.paths.addAll(paths);
        return this;
    }

    public List<File> execute() throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This decode only fills outWidth and outHeight; no pixels are loaded.
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles until the longer side divided by it is at most MAX_SIDE. For
            // a 4000×3000 photo the loop checks 4000, 2000 and then 1000, so inSampleSize is 4. If
            // the file can't be read, both bounds are -1, the loop stops at 1, and the null bitmap
            // below raises the IOException.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            // files.size() keeps names distinct within one run even when the clock value repeats.
            File file = new File(context.getCacheDir(), "converted_" + files.size() + "_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // try-with-resources closes the stream. A write failure throws and stops the whole
                // batch, and the files written before it stay in the cache.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            files.add(file);
        }
        return files;
    }
}
