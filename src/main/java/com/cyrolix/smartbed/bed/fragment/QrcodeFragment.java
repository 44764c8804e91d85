/*
 * Reads bed QR codes with the camera or from a chosen image and, for a code that passes the prefix
 * and length check, asks the server's requestAllBed endpoint about that device id. If the first
 * returned record is unbound, its id goes to AppConstants.pendingText with no Bluetooth device,
 * InputWifiInfoActivity opens with "blutooth", and the host activity finishes; otherwise a toast
 * says the device is bound. Camera decoding runs continuously, and lastScanned drops repeats of
 * one text until a five-second timer clears it. Image decoding runs in ImageDecodeTask and comes
 * back through onDecodeResult. Request subscriptions collect in disposables, which onDestroy
 * disposes.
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
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.MyBaseFragment;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.DeviceIdBean;
import com.cyrolix.smartbed.bed.InputWifiInfoActivity;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.ActivityNavigator;
import unnamed.SmartBedApiClient;
import unnamed.BasePresenter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.HttpObserver;
import unnamed.ImageQrDecoder;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.RxSchedulers;
import com.google.zxing.integration.android.IntentIntegrator;
import unnamed.ToastUtils;

public class QrcodeFragment extends MyBaseFragment<BasePresenter> implements DecoratedBarcodeView.TorchListener {
    public static final int IMAGE_REQUEST_CODE = 1;
    /**
     * Holds the last camera text acted on, accepted or rejected; it is reset to "" by
     * startCountdown.
     */
    public String lastScanned;
    public DecoratedBarcodeView barcodeView;
    public CompositeDisposable disposables;
    public ImageView problemButton;
    public ImageView chooseImageButton;
    public CaptureManager captureManager;
    public final boolean repeatScanAllowed = false;
    /**
     * Defaults to false, so onResume leaves the camera alone until setResumable(true) is called;
     * the shown and hidden hooks resume and pause it regardless.
     */
    public boolean resumable;

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        if (captureManager != null) {
            captureManager.onPause();
        }
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        captureManager.onResume();
    }

    private void addSubscription(Disposable disposable) throws Exception {
        addDisposable(disposable);
    }

    /**
     * Builds a fresh CompositeDisposable when none exists or the old one is disposed, because
     * RxJava disposes anything added to a disposed composite at once.
     */
    public final void addDisposable(Disposable disposable) {
        if (this.disposables == null || this.disposables.isDisposed()) {
            this.disposables = new CompositeDisposable();
        }
        this.disposables.add(disposable);
    }

    /**
     * A null result means the chosen image gave no readable code and shows a toast; any text goes
     * through the same check as camera scans.
     */
    public void onDecodeResult(String str) {
        if (str == null) {
            ToastUtils.showLong(getBaseActivity(), getResources().getString(R.string.newscan_dis_rec));
        } else {
            handleScannedCode(str);
        }
    }

    public final void handleScannedCode(String resultStrng) {
        // Accepts only text that starts with KSWF or TEST and is at most 20 characters: KSWF plus
        // 16 characters passes, and one more character fails with a toast.
        if ((resultStrng.startsWith("KSWF") || resultStrng.startsWith("TEST")) && resultStrng.length() <= 20) {
            requestBedBind(resultStrng);
        } else {
            ToastUtils.showShort(getContext(), getResources().getString(R.string.tran_scan_fail));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qrcode;
    }

    public void initViews(View view, Bundle savedInstanceState) {
        problemButton = view.findViewById(R.id.btn_problem);
        chooseImageButton = view.findViewById(R.id.chooseimage);
        barcodeView = view.findViewById(R.id.dbv_custom);
        barcodeView.setTorchListener(this);
        captureManager = new CaptureManager(getActivity(), barcodeView);
        // Setup uses the host activity's intent and saved state, then decode() starts the capture
        // before the continuous callback is attached.
        captureManager.initializeFromIntent(getActivity().getIntent(), savedInstanceState);
        captureManager.decode();
        barcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                String qrCode = result.toString();
                if (TextUtils.isEmpty(qrCode)) {
                    return;
                }
                // Repeats of the last text are ignored, so a code held in front of the camera
                // causes one request or toast, not one per frame.
                if (qrCode.equals(lastScanned)) {
                    return;
                }
                if ((!qrCode.startsWith("KSWF") && !qrCode.startsWith("TEST")) || qrCode.length() > 20) {
                    ToastUtils.showShort(getContext(), getResources().getString(R.string.tran_scan_fail));
                } else {
                    requestBedBind(qrCode);
                }
                // Stored even for rejected text, so the failure toast is not repeated until the
                // timer clears it.
                lastScanned = qrCode;
                startCountdown();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });
        problemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(getResources().getString(R.string.tran_where_code), getResources().getString(R.string.url_where));
            }
        });
        chooseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePicker();
            }
        });
    }

    public void openImagePicker() {
        // Opens the picker for a single image with no camera, crop or preview; the selection comes
        // back in onActivityResult under IMAGE_REQUEST_CODE.
        ImageSelector.builder().useCamera(false).setCrop(false).setCropRatio(1).setSingle(true).canPreview(false).start(QrcodeFragment.this, IMAGE_REQUEST_CODE);
    }

    public final void decodeImage(final String imagePath) {
        // The path is passed to the constructor and to execute, but doInBackground reads only the
        // field.
        new ImageDecodeTask(QrcodeFragment.this, imagePath).execute(imagePath);
    }

    public final void requestBedBind(String deviceId) {
        DeviceIdBean requestBean = new DeviceIdBean();
        requestBean.setDevice_id(deviceId);
        // doOnSubscribe puts the subscription into disposables so onDestroy can cancel a request
        // still in flight.
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestAllBed")
                .searchBleDevices(requestBean)
                .doOnSubscribe(disposable -> addSubscription(disposable))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<ArrayList<BleSearchBean>>>() {
                    @Override
                    public void onFailure(String msg, int code) {
                        super.onFailure(msg, code);
                    }

                    @Override
                    public void onSuccess(BaseRespose<ArrayList<BleSearchBean>> result) {
                        // A null body or an empty or missing list ends quietly, with no toast.
                        if (result == null) return;
                        if (result.isSuccess()) {
                            ArrayList<BleSearchBean> bedList = result.getData();
                            if (bedList == null || bedList.size() == 0) {
                                return;
                            }
                            // Only the first record is used, even when the server returns several.
                            BleSearchBean bleSearchBean = bedList.get(0);
                            if (bleSearchBean.is_bind == 0) {
                                AppConstants.pendingText = (bleSearchBean.device_id);
                                // The QR path has no scanned BleDevice, unlike the near-scan path,
                                // so the device is cleared and only its id is passed on.
                                AppConstants.connectedDevice = (null);
                                ActivityNavigator.startActivity(getContext(), InputWifiInfoActivity.class, "blutooth");
                                // Finishes the host activity, so going back from the Wi-Fi screen
                                // skips the scanner.
                                getActivity().finish();
                            } else {
                                ToastUtils.showShort(getContext(), getResources().getString(R.string.dialog_device_bound));
                            }
                        } else {
                            // A non-success reply goes to the observer's failure handling with the
                            // server's message and code.
                            super.onFailure(result.getMsg(), result.getCode());
                        }
                    }
                });
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    // lets the same code be scanned again after five seconds
    public final void startCountdown() {
        // Runs 5000 ms with 1000 ms ticks that do nothing. Each new camera text starts its own
        // timer, and any timer clears whatever is current: if A is read at 0 s and B at 3 s, A's
        // timer clears B at 5 s, so B can repeat after 2 s.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                lastScanned = "";
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IntentIntegrator sees every result first. Here only IMAGE_REQUEST_CODE is handled: null
        // data returns quietly and an empty selection shows a toast. Exceptions are caught and
        // printed, so nothing is thrown out of this method.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == IMAGE_REQUEST_CODE) {
                if (data == null) return;
                // The picker returns its paths under "select_result"; only the first path is
                // decoded.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                Logger.log("选择图片============" + JsonUtils.toJson(images));
                if (images != null && images.size() > 0) {
                    String imagePath = images.get(0);
                    decodeImage(imagePath);
                } else {
                    ToastUtils.showShort(getBaseActivity(), getResources().getString(R.string.newinfo_get_pic_fail));
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes pending requests before the capture manager is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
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
        if (!resumable) {
            return;
        }
        captureManager.onResume();
    }

    @Override
    public void initView(Bundle savedInstanceState, View view, Bundle bundle) {
        initViews(view, bundle);
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    /**
     * Static and holding only a WeakReference, so a pending decode does not keep the fragment
     * alive. If the fragment is gone or no longer added, the result is dropped. The cast expects
     * a QrcodeFragment.
     */
    public static class ImageDecodeTask extends AsyncTask<String, Integer, String> {
        public final WeakReference<Fragment> fragmentRef;
        public final String imagePath;

        public ImageDecodeTask(Fragment fragment, String imagePath) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.imagePath = imagePath;
        }

        @Override
        public String doInBackground(String... params) {
            // Runs on a background thread; the result, which may be null, reaches onPostExecute on
            // the main thread.
            return ImageQrDecoder.decode(imagePath);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            QrcodeFragment fragment = (QrcodeFragment) fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.onDecodeResult(result);
            }
        }

    }
}
