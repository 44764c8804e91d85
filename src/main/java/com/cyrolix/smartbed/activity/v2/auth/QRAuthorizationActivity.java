/*
 * Shows a QR code driven by AuthQrPresenter, which is built with the "serve_tag" extra and reports
 * back through the QRAuthorizationView methods below: a new bitmap, the time left and the moment
 * the code runs out. Each reset asks for a new code; expiry shows the refresh icon, and tapping it
 * hides the icon and resets again. Server replies reach the presenter through requestData on the
 * main thread, and onDestroy stops the presenter's timer before the screen goes.
 */
package com.cyrolix.smartbed.activity.v2.auth;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.view.QRAuthorizationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AuthQrPresenter;
import unnamed.LoadingDialog;
import unnamed.ToastUtils2;

/**
 * Shows the QR code another account scans to be authorized on this bed, for the rights named by
 * the "serve_tag" extra; the code lasts three minutes, then a tap draws a new one.
 */
@ContentView(R.layout.activity_qr_authorization)
public class QRAuthorizationActivity extends BaseActivity implements QRAuthorizationView {

    @ViewInject(R.id.iv_qr_code)
    public ImageView qrImage;
    @ViewInject(R.id.tv_last_time)
    public TextView lastTimeText;
    @ViewInject(R.id.iv_qr_refrash)
    public ImageView refreshImage;

    public AuthQrPresenter presenter;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AuthQrPresenter(this, this, getIntent().getStringExtra("serve_tag"));
        // A first code is requested at once, without waiting for a tap.
        presenter.reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        presenter.onMessageEvent(event);
    }

    @Event(R.id.iv_qr_refrash)
    private void refresh(View view) {
        // The icon is hidden before reset, so it cannot be tapped again while a new code is on its
        // way; setOutTime shows it once more.
        showFresh(false);
        presenter.reset();
    }

    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first so no tick reaches the views of a finished screen, and the
        // dialog is dismissed so it does not outlive its window.
        presenter.stopTimer();
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void showLoading(String hintmsg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setQRCode(Bitmap bmp) {
        qrImage.setImageBitmap(bmp);
        // Any new code hides the refresh icon, whichever path asked for it.
        showFresh(false);
    }

    @Override
    public void showError(String error) {
        ToastUtils2.show(this, "error", 0, error);
    }

    @Override
    public void freshLastTime(int time) {
        // The seconds count fills the one argument of the qr_last_time format string.
        lastTimeText.setText(getString(R.string.qr_last_time, time));
    }

    @Override
    public void setOutTime() {
        lastTimeText.setText(R.string.qr_out_time);
        showFresh(true);
    }

    @Override
    public void showFresh(boolean isshow) {
        refreshImage.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTokenError() {
        ToastUtils2.show(this, "error", 0, getString(R.string.dialog_relogin));
        finish();
    }
}
