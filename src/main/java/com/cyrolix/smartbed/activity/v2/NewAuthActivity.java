/*
 * Collects a phone number and hands the request to AuthorizationPresenter, which calls back
 * through the IAuthorizationView methods for the number, the loading dialog and the outcome.
 * Server replies reach the presenter through requestData, which EventBus delivers on the main
 * thread. The title follows AppConstants.pendingFlag as read once in onCreate. Success and token
 * errors both close the screen after their toast, while other errors leave it open for another
 * try.
 */
package com.cyrolix.smartbed.activity.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.activity.BaseActivity;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.presenter.AuthorizationPresenter;
import com.cyrolix.smartbed.view.IAuthorizationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.LoadingDialog;
import unnamed.ToastUtils2;

/**
 * Asks the account of a typed phone number for tracking (AppConstants.pendingFlag 0) or
 * authorization (1).
 */
@ContentView(R.layout.activity_new_auth)
public class NewAuthActivity extends BaseActivity implements IAuthorizationView {

    @ViewInject(R.id.tv_title)
    public TextView titleText;
    @ViewInject(R.id.et_phone)
    public EditText phoneEdit;

    public AuthorizationPresenter presenter;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any flag other than 1 gets the tracking title, so 0 and unexpected values look the same.
        titleText.setText(AppConstants.pendingFlag == 1 ? R.string.at_confrim_2 : R.string.auth_track);
        presenter = new AuthorizationPresenter(this, this);
    }

    @Event(R.id.tv_apply)
    private void apply(View view) {
        presenter.apply();
    }

    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event) {
        // Every event is handed on, whatever its type; no filtering happens here.
        presenter.requestData(event);
    }

    @Override
    public String getPhone() {
        // Surrounding spaces are trimmed, and an empty field gives an empty string, never null.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public void showInfoToast(String msg) {
        ToastUtils2.show(this, "info", 0, msg);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is made on first use and reused, so repeated calls show the same one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissDialog() {
        // Does nothing when no dialog was made or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void hintGetDeviceInfo() {
        showInfoToast(getString(R.string.tran_info_not_load));
    }

    /**
     * Shows the same message as hintGetDeviceInfo.
     */
    @Override
    public void hintGetShareVerCode() {
        showInfoToast(getString(R.string.tran_info_not_load));
    }

    @Override
    public void showSuccessDialog(String msg) {
        ToastUtils2.show(this, "success", 0, msg);
        finish();
    }

    @Override
    public void showErrorDialog(String msg) {
        ToastUtils2.show(this, "error", 0, msg);
    }

    @Override
    public void showTokenError() {
        ToastUtils2.show(this, "error", 0, getString(R.string.dialog_relogin));
        finish();
    }
}
