/*
 * Builds a full-screen camera view with a square scan-line overlay in code and reads one barcode.
 * It then finishes and hands the text back to the caller with RESULT_OK. The camera follows the
 * activity through resume and pause, and decodeSingle stops scanning after the first hit.
 */
package com.cyrolix.scanzbar.zbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.cyrolix.scanzbar.zbar.view.ScanLineView;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Camera scan screen: scans until a code is read and returns its text as the "extra_string"
 * result extra, with a moving scan line over the preview. Decoding is zxing's camera view.
 */
public class CaptureActivity extends Activity {
    public static final String EXTRA_STRING = "extra_string";

    public DecoratedBarcodeView barcodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        barcodeView = new DecoratedBarcodeView(this);
        // Blanks the status line that the view shows over the preview.
        barcodeView.setStatusText("");
        root.addView(barcodeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The overlay is square, centred and two thirds of the screen width. With a width of 1080
        // px it is 1080 * 2 / 3 = 720 px; multiplying first keeps integer division exact.
        int side = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        root.addView(new ScanLineView(this), new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        setContentView(root);
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                onScanned(result.getText());
            }
        });
    }

    /** A code was read: hand its text back. */
    public void onScanned(String text) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STRING, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera opens here and is released in onPause, so it is held only while this screen
        // is in front.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
