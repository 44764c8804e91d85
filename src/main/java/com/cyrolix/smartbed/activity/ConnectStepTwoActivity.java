/*
 * Shows the second setup step: a Wi-Fi name label, a password field and a Next button. onCreate
 * creates a ConnectStepTwoPresenter. Next clicks, onResume and permission results are forwarded to
 * it. The presenter calls back through the ConnectStepTwoView methods to fill the Wi-Fi label,
 * show a tip, a message or the location dialog, or to move on through skip. skip passes the typed
 * password to NewBedActivity. The location dialog is kept in a field so that its buttons can
 * dismiss it and clear it.
 */
package com.cyrolix.smartbed.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.ToastUtils2;
import unnamed.DialogHelper;
import unnamed.ConnectStepTwoView;
import unnamed.ConnectStepTwoPresenter;

@ContentView(R.layout.activity_configtwo)
public class ConnectStepTwoActivity extends BaseActivity implements ConnectStepTwoView {

    @ViewInject(R.id.etPassword)
    public EditText mEtPassword;
    @ViewInject(R.id.tv_content)
    public TextView mContent;
    public ConnectStepTwoPresenter kk;
    public Dialog locationDialog;
    /**
     * xUtils binds this handler to the Next button. It assumes kk was already set in onCreate.
     */
    @Event(value = R.id.btNext)
    private void next(View view){
        kk.onNext();
    }


     @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb_configtwo_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
         // kk must exist before onResume and any button click use it, and the activity lifecycle
         // calls onCreate first.
         kk = new ConnectStepTwoPresenter(this, this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    /**
     * Only the request code and results reach the presenter; the permissions array is dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //授权回调直接交给控制层处理, ui层不做任何处理
        kk.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        kk.onResume();
    }

    @Override
    public void skip() {
        // FLAG_ACTIVITY_NO_HISTORY keeps NewBedActivity off the back stack once the user leaves
        // it.
        Intent intent = new Intent(this, NewBedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The password is read when skip runs, so it carries whatever is in the field at that
        // moment, including an empty string.
        String password = mEtPassword.getText().toString();
        intent.putExtra("password", password);
        startActivity(intent);
    }

    @Override
    public void setWifiName(String msg) {
        mContent.setText(msg);
    }

    @Override
    public void showOpenLocationTip() {
        ToastUtils2.show(this, "info", 0, getResources().getString(R.string.tran_open_local));
    }

    @Override
    public void showLocationDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        builder.setView(view);
        // Back presses and outside touches do not close the dialog. Only the two buttons below do,
        // and each also resets locationDialog to null.
        builder.setCancelable(false);
        builder.create();
        TextView tv_warn = view.findViewById(R.id.tv_words);
        Button binds = view.findViewById(R.id.gobind_confirm);
        Button cancels = view.findViewById(R.id.gobind_cancel);

        tv_warn.setText(getResources().getString(R.string.bind_gps_request));
        binds.setText(getResources().getString(R.string.confirm));

        // show() builds and displays the dialog. Its window only gets the size set below after
        // that, and 850 is in raw pixels, so the physical width depends on screen density.
        locationDialog = builder.show();
        WindowManager.LayoutParams params = locationDialog.getWindow().getAttributes();
        params.width = 850;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        locationDialog.getWindow().setAttributes(params);

        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationDialog.dismiss();
                locationDialog = null;
            }
        });
        binds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //去往设置界面
                Intent networkSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(networkSettingsIntent);

                locationDialog.dismiss();
                locationDialog = null;
            }
        });
    }

    @Override
    public void showMessage(String s) {
        DialogHelper.showMessage(this, s,null);
    }
}
