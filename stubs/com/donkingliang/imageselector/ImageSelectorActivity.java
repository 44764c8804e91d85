// Stand-in for ImageSelector's picking screen: hands over to the system picker or camera, copies
// what comes back into the cache (cut to the crop ratio when asked) and returns the paths.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_USE_CAMERA = "use_camera";
    public static final String EXTRA_SINGLE = "single";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_CROP_RATIO = "crop_ratio";
    public static final String EXTRA_ONLY_TAKE_PHOTO = "only_take_photo";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent request = getIntent();
        // Without EXTRA_OUTPUT the camera hands back only a small thumbnail bitmap under "data",
        // so photos here are low resolution, unlike ImageSelector, which saves the full-size shot
        // to a file.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent pick;
        if (request.getBooleanExtra(EXTRA_ONLY_TAKE_PHOTO, false)) {
            pick = camera;
        } else {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !request.getBooleanExtra(EXTRA_SINGLE, false));
            pick = Intent.createChooser(gallery, null);
            if (request.getBooleanExtra(EXTRA_USE_CAMERA, true)) {
                pick.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        try {
            List<Bitmap> images = new ArrayList<>();
            Bitmap photo = data.getParcelableExtra("data");
            if (photo != null) {
                images.add(photo);
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Bitmap image = BitmapFactory.decodeStream(in);
                    if (image != null) {
                        images.add(image);
                    }
                }
            }
            boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false) && images.size() == 1;
            float ratio = getIntent().getFloatExtra(EXTRA_CROP_RATIO, 1f);
            for (Bitmap image : images) {
                // The crop is an automatic centre cut at the ratio, with no crop screen for the
                // user, unlike ImageSelector, which opens its own crop screen.
                if (crop && ratio > 0) {
                    int width = Math.min(image.getWidth(), Math.round(image.getHeight() * ratio));
                    int height = Math.min(image.getHeight(), Math.round(width / ratio));
                    image = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
                }
                File file = new File(getCacheDir(), "image_selector_" + System.nanoTime() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    image.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                paths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            paths.clear();
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        finish();
    }
}
