/*
 * Asks for the Wi-Fi name and password and passes them as the extras "ssid" and "pwd" to
 * BleConnectStepFourActivity. It only moves on once location permission is granted and location
 * services are on. On each resume it registers a Wi-Fi broadcast receiver, refills the name field
 * from the network the phone is on, and shows one of two layouts depending on whether Wi-Fi is
 * enabled. The receiver is removed in onPause. Tapping next runs checkPermissions, then
 * checkLocation, then either goNext or a dialog that leads to location settings. Both the toolbar
 * back and the system back reopen ConnectActivity if it is not already running.
 */
package com.cyrolix.smartbed.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cyrolix.smartbed.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import unnamed.CommonUtils;
import com.cyrolix.smartbed.util.PermissionsUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_ble_three_2)
public class BleConnectStepThreeActivity extends BaseActivity {
    @ViewInject(R.id.ble_wifi)
    public EditText wifiNameInput;
    @ViewInject(R.id.ble_pw)
    public EditText wifiPasswordInput;
    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.step1)
    public LinearLayout step1Layout;
    @ViewInject(R.id.step2)
    public LinearLayout step2Layout;

    /**
     * Holds the location dialog while it is shown; either dialog button sets it back to null after
     * dismissing it.
     */
    public Dialog dialog;

    /**
     * Overwritten by refreshSsid on every resume and on every Wi-Fi connect; goNext re-reads both
     * values from the input fields just before sending them.
     */
    public String ssid = "";
    public String pwd = "";
    /**
     * Must match the code checked in onRequestPermissionsResult, otherwise the grant result is
     * ignored and the flow stalls.
     */
    public int permissionRequestCode = 1001;
    public String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");//设置主标题
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ConnectActivity is only started when it is not already running; CLEAR_TOP drops
                // any screens above an existing instance.
                if (!CommonUtils.isActivityRunning(BleConnectStepThreeActivity.this, ConnectActivity.class)) {
                    Intent intent = new Intent(BleConnectStepThreeActivity.this, ConnectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });

        //初始化wifi名和密码
        initWifiInfo();
    }

    //去设置界面
    @Event(R.id.change_wifi)
    private void changewifi(View v) {
        openWifiSettings();
    }

    @Event(R.id.go_setting)
    private void goSetting(View v) {
        openWifiSettings();
    }

    //下一步，检查权限进入流程
    @Event(R.id.next)
    private void next(View v) {
        checkPermissions();
    }

    public void openWifiSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(BleConnectStepThreeActivity.this, getResources().getString(R.string.tran_not_support_redirect), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }

    // 检查权限
    public final void checkPermissions() {
        // Below API 23 permissions are granted at install time, so the flow goes straight to the
        // location check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions(this, permissions);
            if (deniedPermissions.size() > 0) {
                // The user's answer arrives asynchronously in onRequestPermissionsResult, which
                // continues with checkLocation on a grant.
                PermissionsUtils.checkPermissions(this, permissions, permissionRequestCode);
            } else {
                checkLocation();
            }
        } else {
            checkLocation();
        }
    }

    public final void checkLocation() {
        // 定位是否打开
        if (CommonUtils.isLocationEnabled(BleConnectStepThreeActivity.this)) {
            goNext();
        } else {
            showLocationDialog();
        }
    }

    //初始化状态
    public final void initWifiInfo() {
        ssid = "";
        pwd = "";
    }

    //检查通过则跳转页面
    public final void goNext() {
        try {
            // The name comes from the field, so a name the user edits by hand overrides the
            // detected one; the password is sent exactly as typed, without trimming.
            ssid = wifiNameInput.getText().toString();
            pwd = wifiPasswordInput.getText().toString();

            Intent intent = new Intent(BleConnectStepThreeActivity.this, BleConnectStepFourActivity.class);
            intent.putExtra("ssid", ssid);
            intent.putExtra("pwd", pwd);

            startActivity(intent);
            // Finishing here takes this screen off the back stack once step four starts.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // wifi状态
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // Only a CONNECTED network state refreshes the name field, so after the user joins
                // a network in settings the field follows it.
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (wifiInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                        refreshSsid();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // 获取Wi-Fi状态
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        updateWifiLayout(false);
                    } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        updateWifiLayout(true);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered in onResume and unregistered in onPause; these calls must stay paired,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(wifiReceiver, filter);
    }

    // 根据wifi状态调整页面
    public final void updateWifiLayout(boolean isEnable) {
        // Exactly one of the two layouts is visible at a time: step1 when Wi-Fi is on, step2 when
        // it is off.
        if (isEnable) {
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
        } else {
            step2Layout.setVisibility(View.VISIBLE);
            step1Layout.setVisibility(View.GONE);
        }
    }

    public final void refreshSsid() {
        String wifiName = CommonUtils.getWifiSsid(BleConnectStepThreeActivity.this);
        ssid = wifiName;
        // Null, empty and the "<unknown ssid>" placeholder all become "", so the field shows empty
        // rather than placeholder text.
        if (ssid == null) {
            ssid = "";
        } else if ("".equals(ssid) || "<unknown ssid>".equals(ssid)) {
            ssid = "";
        }
        wifiNameInput.setText(ssid);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The name field and layout are set from the current state right away instead of waiting
        // for the next broadcast.
        registerWifiReceiver();
        refreshSsid();
        updateWifiLayout(CommonUtils.isWifiEnabled(BleConnectStepThreeActivity.this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver only runs while the screen is in
        // the foreground.
        unregisterReceiver(wifiReceiver);
    }

    public void showLocationDialog() {
        //使用自定义的布局
        View formAddScene = LayoutInflater.from(BleConnectStepThreeActivity.this).inflate(R.layout.dialog_gobind, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(BleConnectStepThreeActivity.this, R.style.dialogNoBg);
        builder.setView(formAddScene);
        // Not cancelable, so only the two buttons can close it and both of them clear the dialog
        // field.
        builder.setCancelable(false);
        builder.create();
        TextView text = formAddScene.findViewById(R.id.tv_words);
        Button confirmText = formAddScene.findViewById(R.id.gobind_confirm);
        Button cancelText = formAddScene.findViewById(R.id.gobind_cancel);
        text.setText(getResources().getString(R.string.bind_gps_request));
        confirmText.setText(getResources().getString(R.string.confirm));
        dialog = builder.show();

        // The width is applied after show(), once the dialog has a window whose attributes can be
        // changed.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        // 点击Cancel
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    dialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 点击Confirm
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Returning from location settings does not re-run the check, because onResume
                    // does not call checkLocation; the user taps next again.
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    dialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showLocationPermissionTip() {
        ToastUtils2.showToast(BleConnectStepThreeActivity.this, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.tran_open_local));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored; a denial only shows a toast and the screen stays where
        // it is.
        if (requestCode == permissionRequestCode) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                checkLocation();
            } else {
                showLocationPermissionTip();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the toolbar back action: ConnectActivity is restored if it is not running, then
        // this screen ends.
        super.onBackPressed();
        if (!CommonUtils.isActivityRunning(BleConnectStepThreeActivity.this, ConnectActivity.class)) {
            Intent intent = new Intent(BleConnectStepThreeActivity.this, ConnectActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
