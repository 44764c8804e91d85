/*
 * Scans device QR codes either live through a continuously decoding camera view or from one picked
 * image decoded on a background task, and both paths apply the same prefix and length check before
 * asking the presenter to query the device. Before each query the code is stored in
 * AppConstants.pendingText and AppConstants.connectedDevice is cleared. The presenter answers
 * through onDevicesFound, which either warns that the device is bound or opens the Wi-Fi input
 * screen. The live path alone suppresses repeats through lastScanResult and a 5 second timer. The
 * camera lifecycle is forwarded to captureManager, which initViews creates, so initViews must run
 * before any lifecycle forwarding.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpFragment;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.bed.InputWifiInfoActivity;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ImageQrDecoder;
import unnamed.JsonUtils;
import unnamed.Logger;
import com.google.zxing.integration.android.IntentIntegrator;
import unnamed.AppConstants;
import unnamed.ToastUtils;
import unnamed.DeviceScanContract;
import unnamed.DeviceScanPresenter;

/**
 * Qrcode界面
 */
public class CloudLoveForQrcodeFragment extends BaseMvpFragment<DeviceScanContract.Presenter> implements DeviceScanContract.ScanView, DecoratedBarcodeView.TorchListener {

    /**
     * 扫描控件
     */
    public DecoratedBarcodeView barcodeView;
    public ImageView problemButton;
    public ImageView chooseImageButton;

    /**
     * Request code passed to ImageSelector and matched in onActivityResult to recognise the
     * picker's result.
     */
    public static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Gates onResume only: while false, returning to the fragment does not call
     * captureManager.onResume(), but onPause still calls captureManager.onPause().
     */
    public boolean scanningActive;

    /**
     * Created in initViews. onPause, onDestroy and onFragmentShown call it without a null check,
     * so they rely on initViews having run.
     */
    public CaptureManager captureManager;
    /**
     * Text last handled by the live scanner. A callback carrying the same text is ignored until
     * the cooldown timer resets this to "".
     */
    public String lastScanResult;

    @Override
    public DeviceScanContract.Presenter createPresenter() {
        return new DeviceScanPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qrcode;
    }

    @Override
    public void initView(Bundle createSavedInstanceState, View rootView, Bundle savedInstanceState) {
        initViews(rootView, savedInstanceState);
    }

    public void initViews(View rootView, Bundle savedInstanceState) {
        problemButton = (ImageView) rootView.findViewById(R.id.btn_problem);
        chooseImageButton = (ImageView) rootView.findViewById(R.id.chooseimage);
        barcodeView = (DecoratedBarcodeView) rootView.findViewById(R.id.dbv_custom);
        barcodeView.setTorchListener(this);
        // The manager ties the scan view to the host activity and reads options and saved state
        // from the activity's intent. The decodeContinuous call below installs this fragment's own
        // callback for every result.
        captureManager = new CaptureManager(getActivity(), barcodeView);
        captureManager.initializeFromIntent(getActivity().getIntent(), savedInstanceState);
        captureManager.decode();
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // The result's toString() returns the decoded text that is checked below.
                String scannedText = result.toString();
                // 检查是否重复扫描
                if (TextUtils.isEmpty(scannedText) || scannedText.equals(lastScanResult)) {
                    return;
                }

                // 校验扫描结果是否有效

                if (scannedText.startsWith("KSWF") || scannedText.startsWith("TEST")) {

                    // Codes of up to 20 characters are accepted. For example, "KSWF12345" (9
                    // characters) is queried, while a 21-character "TEST…" code gets the failure
                    // toast.
                    if (scannedText.length() > 20) {
                        ToastUtils.showToast(getContext(), getResources().getString(R.string.tran_scan_fail));
                    } else {
                        // The scanned code is kept globally and any previous device is cleared
                        // before the presenter query starts.
                        AppConstants.pendingText = scannedText;
                        AppConstants.connectedDevice = null;
                        presenter.queryDevice(scannedText);
                    }

                } else {
                    ToastUtils.showToast(getContext(), getResources().getString(R.string.tran_scan_fail));
                }

                // This is recorded for rejected codes too, so an invalid code held in front of the
                // camera shows one toast per cooldown instead of one per decoded frame.
                lastScanResult = scannedText;

                // 开始倒计时
                startCooldownTimer();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });

        problemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击打开网页
                openWebPage(getResources().getString(R.string.tran_where_code),getResources().getString(R.string.url_where));
            }
        });

        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
    }

    /**
     * Single selection with no camera, crop or preview. The chosen path returns through
     * onActivityResult under REQUEST_PICK_IMAGE.
     */
    public void openImagePicker() {
        ImageSelector.builder()
                .useCamera(false)
                .setCrop(false)
                .setCropRatio(1.0F)
                .setSingle(true)
                .canPreview(false)
                .start(this, REQUEST_PICK_IMAGE);
    }

    // 异步解码图片二维码
    public final void decodeImageAsync(String imagePath) {
        // The path is stored in the task. doInBackground reads that field and ignores the execute
        // argument.
        new DecodeImageTask(this, imagePath).execute(imagePath);
    }

    // 在UI线程中显示解码结果
    public void onDecodedImageText(String decodedText) {
        // A null decode result is treated as "no code found" and shown as a centred toast.
        if (decodedText == null) {
            ToastUtils.showCenterToast(getBaseActivity(), getResources().getString(R.string.newscan_dis_rec));
        } else {
            handleScanText(decodedText);
        }
    }

    // 处理扫描结果
    public final void handleScanText(String scanText) {
        // Same rule as the live scanner, but without the duplicate check or cooldown, so picking
        // the same image twice queries twice.
        if (scanText.startsWith("KSWF") || scanText.startsWith("TEST")) {
            if (scanText.length() <= 20) {
                AppConstants.pendingText = scanText;
                AppConstants.connectedDevice = null;
                presenter.queryDevice(scanText);
            } else {
                ToastUtils.showToast(getContext(), getResources().getString(R.string.tran_scan_fail));
            }
        } else {
            ToastUtils.showToast(getContext(), getResources().getString(R.string.tran_scan_fail));
        }
    }

    // AsyncTask 类，处理图片解码任务
    public static class DecodeImageTask extends AsyncTask<String, Integer, String> {
        /**
         * A weak reference, so a running decode does not keep the fragment alive. onPostExecute
         * drops the result if the fragment is gone or detached.
         */
        public final WeakReference<Fragment> fragmentRef;
        public final String imagePath;

        public DecodeImageTask(Fragment fragment, String imagePath) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.imagePath = imagePath;
        }

        @Override
        public String doInBackground(String... strings) {
            // Runs off the main thread. The result is delivered to onPostExecute on the UI thread.
            return ImageQrDecoder.decode(imagePath);
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The cast holds because decodeImageAsync always passes this fragment type.
            CloudLoveForQrcodeFragment fragment = (CloudLoveForQrcodeFragment) fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.onDecodedImageText(s);
            }
        }
    }

    /**
     * Only onResume reads this flag. onFragmentShown resumes the camera regardless of it.
     */
    public void setScanningActive(boolean active) {
        scanningActive = active;
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        captureManager.onResume();
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        if (captureManager != null) {
            captureManager.onPause();
        }
    }

    @Override
    public void onDevicesFound(ArrayList<BleSearchBean> normals) {
        if (normals != null && normals.size() > 0) {
            if (normals.get(0).is_bind == 1) {
                ToastUtils.showToast(requireContext(),getResources().getString(R.string.dialog_device_bound));
            } else {
                ActivityNavigator.startActivity(requireContext(), InputWifiInfoActivity.class, "cloudCare");
            }
        }
    }

    /**
     * Each scan starts its own independent timer. For example, with scan A at 0s and scan B at 3s,
     * A's timer clears lastScanResult at 5s, which is only 2s after B.
     */
    public final void startCooldownTimer() {
        // 5秒内不再识别相同内容
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                lastScanResult = "";
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_PICK_IMAGE) {
            // A cancelled picker can return a null intent, which is ignored without a toast.
            if (intent == null) {
                return;
            }

            try {
                // The picker returns its paths under "select_result". Only the first path is
                // decoded, and a missing or empty list falls through to the failure toast.
                ArrayList<String> images = intent.getStringArrayListExtra("select_result");
                Logger.debug("\u9009\u62e9\u56fe\u7247============" + JsonUtils.toJson(images));
                if (images != null) {
                    if (images.size() > 0) {
                        String imagePath = images.get(0);
                        decodeImageAsync(imagePath);
                        return;
                    }
                }
                ToastUtils.showToast(getBaseActivity(), getResources().getString(R.string.newinfo_get_pic_fail));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Other request codes go to the base class. Exceptions from it are printed rather
                // than rethrown.
                super.onActivityResult(requestCode, resultCode, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        if (!scanningActive) {
            return;
        }
        captureManager.onResume();
    }

    /**
     * These presenter and view callbacks are required by ScanView and take no action on this
     * screen.
     */
    @Override
    public void onUserInfoRefreshed(UserInfoBean result, boolean isActivity) {

    }

    @Override
    public void onTypedResult(EmptyObj result, String type) {

    }

    @Override
    public void onEmptyResult(EmptyObj result) {

    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onUserInfoLoaded(UserInfoBean result, boolean isActivity) {

    }

    /**
     * The torch listener is registered in initViews, but torch changes trigger nothing here.
     */
    @Override
    public void onTorchOn() {
    }

    @Override
    public void onTorchOff() {
    }
}
