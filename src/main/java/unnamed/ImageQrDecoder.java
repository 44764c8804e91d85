/*
 * decode reads the file twice: first for its size only, then for pixels at a sample size chosen
 * from the width. The ARGB pixels then go through a luminance source and a hybrid binarizer to
 * zxing's MultiFormatReader. Every failure, from a missing file to no code found, ends as null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the code (QR and the other zxing formats) in a picture file.
 */
public class ImageQrDecoder {

    private static Bitmap read(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            // An IOException such as a missing file yields null, and the stream is closed either
            // way.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of the code in the image at path, or null when there is none or it can't be read. */
    public static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the out sizes are filled and the returned bitmap is
        // null; only the options are used.
        Bitmap bitmap = read(path, options);
        // big photos are read at most about 1000 px wide
        options.inSampleSize = Math.max(1, options.outWidth / 1000);
        // Without this reset, the second read would again return no pixels.
        options.inJustDecodeBounds = false;
        bitmap = read(path, options);
        // Bounds that could not be read leave outWidth at -1, so the division gives 0, the max
        // keeps the sample size at 1, and the file's failure shows up here.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // width*height ints are held at once, so the sampling above keeps this array small for big
        // photos.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // TRY_HARDER spends more time searching the image, and the character set tells zxing how
        // to turn the code's bytes into text.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
