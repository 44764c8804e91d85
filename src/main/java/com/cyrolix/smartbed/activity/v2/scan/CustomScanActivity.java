/*
 * Scans a QR code, either live from the camera or from a gallery image, and returns the decoded
 * text to the caller. For the camera path, onCreate sets up a CaptureManager on the barcode view,
 * and the activity's lifecycle and key events are passed on to it. For the gallery path, the
 * picker result arrives in onActivityResult, goes to DecodeImageTask off the UI thread, and comes
 * back through onImageDecoded. Both paths end in returnResult. The flash button, isflashOn and the
 * torch are toggled together.
 */
package com.cyrolix.smartbed.activity.v2.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.cyrolix.smartbed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.CommonUtils;
import unnamed.ImageQrDecoder;
import unnamed.JsonUtils;
import unnamed.Logger;

public class CustomScanActivity extends Activity implements DecoratedBarcodeView.TorchListener {
    public ImageView flashButton;
    public DecoratedBarcodeView barcodeView;
    public CaptureManager captureManager;
    public ImageView chooseImageButton;

    /**
     * Tracks the torch state on its own, because the TorchListener callbacks below are empty; only
     * the button handler and setFlashOn change it.
     */
    public boolean isflashOn = false;
    /**
     * Request code given to ImageSelector and matched in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 1;

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    /**
     * 返回二维码结果
     */
    public void onImageDecoded(String result) {
        // A null from the image decoder means no code was found, so the activity stays open and
        // shows a toast, letting the user try another image.
        if (result == null) {
            CommonUtils.showCenteredToast(this, getResources().getString(R.string.newscan_dis_rec));
        } else {
            returnResult(result);
        }
    }

    /**
     * Hands the text back in the "SCAN_RESULT" extra with RESULT_OK and closes; the picked-image
     * path ends here.
     */
    public final void returnResult(String rawResult) {
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", rawResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    public final boolean hasFlash() {
        PackageManager pm = getApplicationContext().getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void openImagePicker() {
        // Single selection with a square crop and no camera entry; the chosen path comes back
        // through onActivityResult under "select_result".
        ImageSelector.builder()
                .useCamera(false)
                .setCrop(true)
                .setCropRatio(1.0f)
                .setSingle(true)//设置为单选模式（单选时可用使用后面的裁剪功能）
                .canPreview(true)//是否可以点击放大查看大图图片
                .start(this, REQUEST_PICK_IMAGE); // 打开相册
    }

    /**
     * 解析图片
     */
    public final void decodeImage(String path) {
        // Decoding runs on a background thread, and the result returns on the UI thread via
        // onImageDecoded.
        new DecodeImageTask(this, path).execute(path);
    }

    /**
     * 扫描二维码结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == REQUEST_PICK_IMAGE) {
                // A null Intent ends handling with no toast; any exception thrown in this method
                // is only printed.
                if (data == null) {
                    return;
                }
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.log("选择图片============" + JsonUtils.toJson(images));
                if (images != null && images.size() > 0) {
                    // Only the first path is decoded, which matches the single-selection mode set
                    // in openImagePicker.
                    decodeImage(images.get(0));
                } else {
                    CommonUtils.showCenteredToast(this, getResources().getString(R.string.newinfo_get_pic_fail));
                }
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_scan);
        Toolbar titlebar = findViewById(R.id.tb_bedtrl2_toolbar);
        titlebar.setTitle("");
        titlebar.setNavigationIcon(R.mipmap.icon_back);
        titlebar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        flashButton = findViewById(R.id.btn_switch);
        barcodeView = findViewById(R.id.dbv_custom);
        barcodeView.setTorchListener(this);
        // Devices without a camera flash lose the toggle, so its click handler never runs on them.
        if (!hasFlash()) {
            flashButton.setVisibility(View.GONE);
        }
        // CaptureManager reads its scan options from the launching Intent and any saved state,
        // then decode() starts continuous camera scanning.
        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isflashOn) {
                    isflashOn = false;
                    barcodeView.setTorchOff();
                    flashButton.setBackgroundResource(R.mipmap.icon_light);
                } else {
                    isflashOn = true;
                    barcodeView.setTorchOn();
                    flashButton.setBackgroundResource(R.mipmap.icon_light_high);
                }
            }
        });

        chooseImageButton = findViewById(R.id.chooseimage);
        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the barcode view first, and only keys it doesn't consume reach the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The scanner state saved here is what initializeFromIntent receives back in onCreate.
        captureManager.onSaveInstanceState(outState);
    }

    /**
     * Static and holding only a weak reference, so a pending decode doesn't keep a closed activity
     * alive; if the activity is gone, the result is dropped.
     */
    public static class DecodeImageTask extends AsyncTask<String, Integer, String> {
        public String imagePath;
        public WeakReference<Activity> activityRef;

        public DecodeImageTask(Activity activity, String path) {
            this.activityRef = new WeakReference<>(activity);
            this.imagePath = path;
        }

        /**
         * Decodes the stored imagePath; the varargs passed to execute are not used.
         */
        @Override
        public String doInBackground(String... strings) {
            // 扫描结果
            return ImageQrDecoder.decode(imagePath);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The cast assumes the task was built by decodeImage, which always passes a
            // CustomScanActivity.
            CustomScanActivity activity = (CustomScanActivity) activityRef.get();
            if (activity != null) {
                activity.onImageDecoded(s);
            }
        }
    }

    /**
     * Static accessors for isflashOn; setFlashOn returns the value it just stored and changes
     * neither the torch nor the icon.
     */
    public static boolean isFlashOn(CustomScanActivity activity) {
        return activity.isflashOn;
    }

    public static boolean setFlashOn(CustomScanActivity activity, boolean isFlashOn) {
        activity.isflashOn = isFlashOn;
        return activity.isflashOn;
    }

}
