/*
 * First step of connecting a device. The checkbox state goes to RemotePresenter, which decides
 * what follows and calls back through RemoteConfigView. In smart mode, scanning runs as a chain:
 * check the permissions, then check that location services are on (otherwise show a dialog leading
 * to system settings), then open CaptureActivity for a result. A code that passes the format check
 * is stored under "scan_id", and the Bluetooth second step opens. The static
 * AppConstants.pendingIndex is set to 3 before scanning and to 2 before the Bluetooth step. When
 * it is still 0, leaving this screen reopens MainActivityOneGen.
 */
package com.cyrolix.smartbed.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.scanzbar.zbar.CaptureActivity;
import com.cyrolix.smartbed.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.ClickUtil;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.Logger;
import com.cyrolix.smartbed.util.PermissionsUtils;
import unnamed.RemoteConfigView;
import unnamed.RemotePresenter;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_configone)
public class ConnectStepOneActivity extends BaseActivity implements RemoteConfigView  {

    public RemotePresenter presenter;

    public static final String TAG = "ConnectStepOneActivity";

    @ViewInject(R.id.linearLayout7)
    public LinearLayout linearLayout;

    @ViewInject(R.id.cb_heared)
    public CheckBox cb_heared;

    public Dialog bindDialog;

    /**
     * Request code sent with the permission request; the result callback hands it to the presenter
     * unchanged.
     */
    public int mRequestCode = 1001;
    /**
     * Fine location, camera and coarse location must all be granted before scanning. If any one is
     * missing, all three are requested.
     */
    public String[] permissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };


    /**
     * The presenter receives the new checked state and can push a state back through
     * setAgreeChecked.
     */
    @Event(value = {R.id.cb_heared})
    private void clickBox(View v) {
        presenter.onAgreeClicked(cb_heared.isChecked());

    }

    @Event(value = {R.id.tv_words_choose})
    private void seePDF(View v) {
        Uri uri = Uri.parse("https://files.vendor.example/config_guide.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    @Override
    public void setAgreeChecked(boolean isChecked) {
        cb_heared.setChecked(isChecked);
    }

    @Event(value = {R.id.btn_connect})
    private void goScan(View v) {
        // Returns early when ClickUtil.isFastClick reports true, so such a tap starts nothing.
        if (ClickUtil.isFastClick()) return;


        checkPermissionsAndScan();
    }


    @Event(value = {R.id.btn_next})
    private void next(View v) {
        if (ClickUtil.isFastClick()) return;

        // The presenter decides the outcome from the checkbox state and reaches the UI through the
        // RemoteConfigView callbacks below.
        presenter.onNextClicked(cb_heared.isChecked());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_configone_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens MainActivityOneGen only while no step has moved pendingIndex away from
                // 0, then closes this screen either way.
                if(AppConstants.pendingIndex==0){
                    Intent in=new Intent(ConnectStepOneActivity.this, MainActivityOneGen.class);
                    startActivity(in);
                }
                finish();
            }
        });

        presenter = new RemotePresenter(this, this);

        try {
            // The layout block is shown only in smart mode. An exception from the mode check is
            // only logged, leaving the block's layout-defined visibility.
            if (CommonUtils.isSmartMode(this)) {
                linearLayout.setVisibility(View.VISIBLE);


            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }catch (Exception  e){
            e.printStackTrace();
        }



    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same rule as the toolbar back button. After finish(), the key event still
        // goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(AppConstants.pendingIndex==0){
                Intent in=new Intent(ConnectStepOneActivity.this, MainActivityOneGen.class);
                startActivity(in);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void checkPermissionsAndScan() {

        // Nothing happens outside smart mode. Runtime permissions exist from API 23; below that
        // they are granted at install, so the flow goes straight to the location check.
        if (CommonUtils.isSmartMode(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(this, permissions);

                if (deniedPermissions.size() > 0) {
                    // Requests the full set, not only the denied ones; the answer arrives in
                    // onRequestPermissionsResult.
                    PermissionsUtils.checkPermissions(this, permissions, mRequestCode);
                } else {
                    checkLocationService();
                }
            } else {
                checkLocationService();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        presenter.handlePermissionResult(requestCode, grantResults);

    }

    @Override
    public void showLocalOpenHint() {
        ToastUtils2.show(this, "info", 0, getResources().getString(R.string.tran_open_local));
    }

    @Override
    public void checkLocationService() {
        // Scanning waits for location to be switched on. With location off, the GPS dialog is
        // shown instead and the scanner is not opened.
        boolean locationEnabled = CommonUtils.isLocationEnabled(this);
        if (!locationEnabled) {
            showGpsDialog();
        } else {
            openScanner();
        }
    }



    public final void openScanner() {
        // pendingIndex 3 is set before the scanner opens; its result returns to onActivityResult
        // with request code 100.
        AppConstants.pendingIndex=3;
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 with non-null data is handled; a cancelled scan
        // does nothing.
        if (resultCode == RESULT_OK) {
            if (100 == requestCode) {
                if (data != null) {
                    try {
                        String result = data.getStringExtra("extra_string");
                        // Accepted: "test_" codes, or 16/20-character codes starting with "KS"
                        if (result == null || (!result.toLowerCase().startsWith("test_") && (16 != result.length() && 20 != result.length() || !result.startsWith("KS")))) {
                            Toast.makeText(this, getResources().getString(R.string.tran_check_serial2), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Logger.debug("解析到的内容为" + result);
                        // The accepted code is saved under "scan_id" before the next screen
                        // starts.
                        SpUtils.put(this, "scan_id", result);
                        openBleStepTwo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    @Override
    public void openBleStepTwo() {
        // Sets the same pendingIndex value 2 that ConnectActivity.goToBleStepTwo uses for this
        // screen.
        AppConstants.pendingIndex=2;
        Intent i = new Intent(this, BleConnectStepTwoActivity.class);
        this.startActivity(i);
    }

    @Override

    public void openStepTwo() {
        Intent i = new Intent(this, ConnectStepTwoActivity.class);
        this.startActivity(i);
    }

    @Override
    public void showMessageDialog(String message) {
        DialogHelper.showMessage(this, message, null);
    }


    @Override
    public void showGpsDialog() {

        // Reuses the dialog_gobind layout, replacing its text and confirm label. The dialog cannot
        // be cancelled by Back or an outside tap, so only its two buttons close it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogNoBg);
        builder.setView(inflate);
        builder.setCancelable(false);

        builder.create();


        TextView tv_words = (TextView) inflate.findViewById(R.id.tv_words);
        Button btn_confirm = (Button) inflate.findViewById(R.id.gobind_confirm);
        Button btn_cancel = (Button) inflate.findViewById(R.id.gobind_cancel);
        tv_words.setText(getResources().getString(R.string.bind_gps_request));
        btn_confirm.setText(getResources().getString(R.string.confirm));


        bindDialog = builder.show();
        Window dialogWindow = bindDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width is a fixed 850 pixels, not scaled for screen density; height wraps the content.
        p.width = 850;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bindDialog.getWindow().setAttributes(p);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindDialog.dismiss();
                bindDialog = null;
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system location settings and closes the dialog. The scan does not
                // resume on return, because onResume does nothing, so the user must press connect
                // again.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                bindDialog.dismiss();
                bindDialog = null;
            }
        });

    }



}
