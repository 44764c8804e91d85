/*
 * Runs an embedded barcode scanner with a torch toggle. onCreateView inflates the layout, and
 * initViews wires the DecoratedBarcodeView to a CaptureManager, which starts decoding. After that,
 * the fragment's resume, pause and destroy callbacks drive the CaptureManager. The torch button is
 * hidden on devices without a camera flash; otherwise it flips torchOn and the barcode view's
 * torch together. Scan results that IntentIntegrator delivers to onActivityResult only produce a
 * toast.
 */
package com.cyrolix.smartbed.activity.fragment.configWifi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.fragment.BaseFragment;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class QrcodeFragment extends BaseFragment implements DecoratedBarcodeView.TorchListener {

    /**
     * Overwritten by each newInstance call, so it refers to the most recently created fragment.
     */
    public static QrcodeFragment instance;

    public DecoratedBarcodeView barcodeView;
    public CaptureManager captureManager;
    public Context context;
    public ImageView lightButton;
    /**
     * Tracks the torch state as set by the button; the empty onTorchOn and onTorchOff callbacks do
     * not update it.
     */
    public boolean torchOn = false;

    public QrcodeFragment() {
    }


    public static QrcodeFragment newInstance(Context context) {

        instance = new QrcodeFragment(context);
        instance.context = context;

        return instance;
    }

    public QrcodeFragment(Context context) {
        this.context = context;
    }

    /**
     * An empty override, so the base class's handling of visibility hints is skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // parseActivityResult returns null for request codes other than IntentIntegrator's, and
        // those results go to the superclass instead.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            // Null contents mean the scan was cancelled.
            if (scanResult.getContents() == null) {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Scanned: " + scanResult.getContents(), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confignet_qrcode, container, false);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The capture manager needs pause, resume and destroy forwarded to it to run and release
        // the camera. It exists only after onCreateView has run initViews.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final boolean hasFlash() {
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent messageEvent) {

    }

    public void initViews(View view, Bundle savedInstanceState) {

        lightButton = view.findViewById(R.id.btn_switch);
        barcodeView = view.findViewById(R.id.dbv_custom);

        barcodeView.setTorchListener(this);

        // Without a flash the toggle is hidden, so its click listener is never reached.
        if (!hasFlash()) {
            lightButton.setVisibility(View.GONE);
        }

        captureManager = new CaptureManager(getActivity(), barcodeView);
        // Reads scan settings from the host activity's intent and restores state from
        // savedInstanceState.
        captureManager.initializeFromIntent(getActivity().getIntent(), savedInstanceState);
        // Starts decoding camera frames.
        captureManager.decode();

        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (torchOn) {
                    torchOn = false;
                    barcodeView.setTorchOff();
                    lightButton.setBackgroundResource(R.mipmap.icon_light);
                } else {
                    torchOn = true;
                    barcodeView.setTorchOn();
                    lightButton.setBackgroundResource(R.mipmap.icon_light_high);
                }
            }
        });


    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }
}
