// Stand-in for uCrop's crop screen: crops the input image as UCrop asked, without user input,
// and returns the written file's Uri (or RESULT_ERROR with the error).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT);
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IllegalArgumentException("not an image: " + input);
            }
            float ratioX = request.getFloatExtra(UCrop.EXTRA_RATIO_X, 0);
            float ratioY = request.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
            int width = source.getWidth();
            int height = source.getHeight();
            // The crop is chosen without the user, centred: a 4000x3000 source at 1:1 gives width
            // min(4000, 3000) = 3000 and height 3000, starting at x = 500; a 1000x1000 maximum
            // then scales it by 1/3 to 1000x1000.
            if (ratioX > 0 && ratioY > 0) {
                width = Math.min(source.getWidth(), Math.round(source.getHeight() * ratioX / ratioY));
                height = Math.min(source.getHeight(), Math.round(width * ratioY / ratioX));
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            int maxWidth = request.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0);
            int maxHeight = request.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0);
            if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
                float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
                cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
            }
            String format = request.getStringExtra(UCrop.EXTRA_FORMAT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                        request.getIntExtra(UCrop.EXTRA_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
