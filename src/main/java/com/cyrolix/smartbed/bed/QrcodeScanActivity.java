/*
 * Reads a QR code and returns its text to the calling screen. The camera path is handed to
 * CaptureManager, whose lifecycle follows onResume, onPause and onDestroy. The gallery path first
 * shows an explanatory dialog and asks for storage permission. It then opens ImageSelector, takes
 * the first chosen image in onActivityResult, and decodes it in DecodeImageTask. The decoded text
 * goes back through returnScanResult as "SCAN_RESULT" with RESULT_OK; a null decode only shows a
 * toast and keeps the screen open.
 */
package com.cyrolix.smartbed.bed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.dialog.PermissionDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImageQrDecoder;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.StatusBarUtils;
import unnamed.EventMessage;
import unnamed.ToastUtils;

//二维码扫描
public class QrcodeScanActivity extends MyBaseActivity
        implements DecoratedBarcodeView.TorchListener {

    /**
     * Decodes off the main thread and delivers the result on the UI thread. The weak reference
     * lets a closed activity be collected, and in that case the result is dropped. The cast in
     * onPostExecute holds because decodeImage always passes a QrcodeScanActivity.
     */
    public static class DecodeImageTask extends AsyncTask<String, Integer, String> {

        public final WeakReference<Activity> activityRef;
        public final String imagePath;


        public DecodeImageTask(Activity activity, String path) {
            activityRef = new WeakReference<Activity>(activity);
            imagePath = path;
        }

        @Override
        public String doInBackground(String... params) {
            return ImageQrDecoder.decode(imagePath);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            QrcodeScanActivity activity = (QrcodeScanActivity) activityRef.get();
            if (activity != null) {
                activity.onScanResult(result);
            }
        }
    }

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_show_text)
    public TextView tv_show_text;
    /**
     * Set from the "from" extra; initView calls equals on it, so callers must supply that extra.
     */
    public String fromPage;
    /**
     * Created on first use and reused for later taps on the image button.
     */
    public PermissionDialog permissionDialog;

    public CaptureManager captureManager;

    public DecoratedBarcodeView barcodeView;

    // 手电开关
    public boolean torchOn = false;

    @BindView(R.id.btn_switch)
    public ImageView btn_switch;

    @Override
    public void restoreState(Bundle args) {
        super.restoreState(args);

        Intent intent = getIntent();
        if (intent != null) {
            fromPage = intent.getStringExtra("from");
        }

        // The scanner view is looked up directly rather than bound, and this activity is
        // registered as its torch listener.
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        barcodeView.setTorchListener(this);

        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), args);
        // Starts camera decoding right after initialization, using the launching intent and any
        // saved state.
        captureManager.decode();
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this).statusBarDarkFont(false).statusBarColor(R.color.black).navigationBarColor(R.color.black).init();
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        switch (message.getCode()) {
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onTorchOn() {
    }

    @Override
    public void onTorchOff() {
    }

    /**
     * A null result means the picked image held no readable code; the user can try again.
     */
    public void onScanResult(String result) {
        if (result == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.newscan_dis_rec));
        } else {
            returnScanResult(result);
        }
    }

    /**
     * Hands the text back to the caller as the "SCAN_RESULT" extra and closes the scanner.
     */
    public final void returnScanResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("SCAN_RESULT", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     *
     * 调起相册中选择二维码图片, 用于识别
     */
    public void pickImage() {
        // Request code 1 is what onActivityResult matches for the picked image.
        ImageSelector.builder()
                .useCamera(false) // 设置是否使用拍照
                .setCrop(false) // 设置是否使用图片剪切功能。
                .setCropRatio(1.0f / 1.0f) // 图片剪切的宽高比
                .setSingle(true)//设置是否单选
                .canPreview(false) // 是否可以预览图片
                .start(this, 1); // 打开相册
    }


    public final void decodeImage(String path) {
        new DecodeImageTask(this, path).execute(path);
    }


    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.scan_and_scan));
        // When opened from AddFriendsActivity, the default title is replaced and the hint text is
        // changed.
        if (fromPage.equals("AddFriendsActivity"))
        {
            tv_title.setText(getResources().getString(R.string.tran_scan_care));
            tv_show_text.setText(getResources().getString(R.string.tran_scan_other_code));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan_new;
    }


    @OnClick({R.id.iv_back, R.id.btn_switch, R.id.chooseimage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_switch:
                // Flips the local flag and the torch together; the switch shows the "on" image
                // while the torch is off and the "off" image while it is on.
                if (torchOn) {
                    torchOn = false;
                    barcodeView.setTorchOff();
                    btn_switch.setBackgroundResource(R.mipmap.btn_switch_on_new);

                } else {
                    torchOn = true;
                    barcodeView.setTorchOn();
                    btn_switch.setBackgroundResource(R.mipmap.btn_switch_off_new);
                }

                break;
            case R.id.chooseimage:
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

                if (permissionDialog == null) {
                    permissionDialog = new PermissionDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("p_type", "only_file");
                    permissionDialog.setArguments(bundle);
                }
                // The dialog appears before the system prompt and is dismissed in onGranted
                // whatever was granted. pickImage runs only when every permission was granted.
                permissionDialog.show(getSupportFragmentManager(), "permissionDialog");
                PermissionRequester.with(this)
                        .permission(permissions)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                }
                                if (allGranted) {
                                    pickImage();
                                }
                            }
                        });
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case 1:
                    // A null intent, as when picking is cancelled, ends handling without a toast.
                    if (data == null) {
                        return;
                    }
                    // 获取选择器返回的数据
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    Logger.log("选择图片============" + JsonUtils.toJson(images));
                    // Selection is single, so only the first path is decoded; an empty or missing
                    // list shows the failure toast.
                    if (images != null && images.size() > 0) {
                        decodeImage(images.get(0));
                    } else {
                        ToastUtils.showShortToast(this, getResources().getString(R.string.newinfo_get_pic_fail));
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Forwarding the lifecycle to CaptureManager pauses and releases the camera along with the
        // activity.
        captureManager.onDestroy();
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
}
