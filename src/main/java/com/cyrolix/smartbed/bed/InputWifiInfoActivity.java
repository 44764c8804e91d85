/*
 * Collects the Wi-Fi name and password that a bed device should join, then passes them to the
 * pairing screen that the "obj" extra selects. restoreState caches the WifiManager, reads the
 * device type and subscribes to Bluetooth on/off changes. Each onResume reruns a chain of checks:
 * the location switch, then the location permissions, then the Wi-Fi connection. That chain ends
 * by filling the name field from the current SSID and showing the network's band. A broadcast
 * receiver refills the field whenever the network reports CONNECTED. Next asks for Bluetooth
 * permissions on Android 12 and later, then either forwards the fields or asks the system to turn
 * Bluetooth on.
 */
package com.cyrolix.smartbed.bed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseWebActivity;
import com.cyrolix.smartbed.base.MyBaseActivity;
import com.cyrolix.smartbed.dialog.ConfirmHasTitlePopup;
import com.cyrolix.smartbed.dialog.LocationPopup;

import java.util.List;

import unnamed.AppConstants;
import unnamed.BleStateListener;
import unnamed.BleStateManager;
import unnamed.EventMessage;
import unnamed.Logger;
import unnamed.PermissionCallback;
import unnamed.PermissionCallbackHelper;
import unnamed.PermissionRequester;
import unnamed.PopupDialog;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.WifiUtils;

public class InputWifiInfoActivity extends MyBaseActivity {

    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_next)
    public TextView tv_next;
    @BindView(R.id.et_password)
    public EditText et_password;

    @BindView(R.id.et_wifi_name)
    public EditText et_wifi_name;

    @BindView(R.id.img_pw)
    public ImageView img_pw;
    /**
     * Tells whether the password is shown as plain text. It starts false and flips after each tap
     * on img_pw, so the next tap reverses the last one.
     */
    public boolean isShowPw;
    /**
     * Read from the "obj" extra in restoreState, and initView and navigateToNextStep call equals
     * on it, so the screen expects that extra to be present. Only "remote", "blutooth",
     * "cloudCareRemote" and "cloudCare" lead anywhere. With any other value, next does nothing
     * once Bluetooth is on.
     */
    public String deviceType;


    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Kept in a field because updateFrequencyLabel reads the live connection and the scan
        // results through it.
        wifiManager = (WifiManager) baseContext.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        Intent intent1 = getIntent();
        if (intent1 != null) {
            // A String extra can be read this way because String is Serializable. The cast fails
            // only if some other type was put under "obj".
            deviceType = (String) intent1.getSerializableExtra("obj");
        }
        //注册监听蓝牙开关状态
        registerBleListener();
        // Each time state is restored, the stored "scan_id" and AppConstants.connectedDevice are reset
        // to empty.
        SpUtils.putString(this, "scan_id", "");
        AppConstants.connectedDevice = null;
        Logger.d("需要配网的蓝牙名称======", AppConstants.pendingText + "");
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        // Runs after the base setup, so these settings (light status bar text on the dark navy
        // colour) win over whatever the base class applied.
        StatusBarUtils.with(this).fitsSystemWindows(true).statusBarDarkFont(false).statusBarColor(R.color.color_1C2C64).init();
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        // Codes 7 and 50 close this screen, and every other code is ignored.
        switch (event.getCode()){
            case 7:
            case 50:
                finish();
                break;
        }
    }

    /**
     * Runs from onResume and again after Bluetooth is turned on, so it repeats on every return to
     * this screen. If the location switch is off, a dialog offers the location settings or closes
     * the screen. If it is on, both location permissions are requested. Once all of them are
     * granted, the chain goes on to ensureWifiEnabled, because newer Android versions hide the
     * SSID and scan results without location access.
     */
    public void checkLocationPermission() {
        //是否打开了定位开关
        if (WifiUtils.isLocationEnabled(InputWifiInfoActivity.this)) {
            PermissionRequester.with(InputWifiInfoActivity.this).permission(locationPermissions).request(new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    // all is false when only part of the list was granted, for example coarse but
                    // not fine location. A popup then offers the app's details page in system
                    // settings.
                    if (all) {
                        ensureWifiEnabled(InputWifiInfoActivity.this);
                    } else {
                        new PopupDialog.PopupBuilder(InputWifiInfoActivity.this)
                                .dismissOnBackPressed(false)
                                .navigationBarColor(0xFF172446)
                                .isDestroyOnDismiss(true)
                                .hasShadowBg(false)
                                .asCustom(new LocationPopup(InputWifiInfoActivity.this, new LocationPopup.OnLocationSelectListener() {
                                    @SuppressLint("NonConstantResourceId")
                                    @Override
                                    public void onSelected(View view) {
                                        switch (view.getId()) {
                                            case R.id.tv_cancel:
                                                ToastUtils.showRes(InputWifiInfoActivity.this, R.string.essential_permission_not_denied_go_to_set);
                                                break;
                                            case R.id.tv_confirm:
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                // Returning from settings triggers onResume, which
                                                // runs this permission check again.
                                                startActivityForResult(intent, 101);
                                                break;
                                        }
                                    }
                                }))
                                .show();
                    }
                }

                @Override
                public void onDenied(List permissions, boolean never) {
                    // Hands the denied list and the never flag to the shared helper.
                    PermissionCallbackHelper.onDenied(this, permissions, never);
                }
            });
        } else {
            new PopupDialog.PopupBuilder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .navigationBarColor(0xFF1C2C64)
                    .asCustom(new ConfirmHasTitlePopup(this, getResources().getString(R.string.dialog_warm_tip),
                            getResources().getString(R.string.dialog_permission_acqiure), getResources().getString(R.string.dialog_set),
                            getResources().getString(R.string.cancel), new ConfirmHasTitlePopup.TitleCallback() {
                        @SuppressLint("NonConstantResourceId")
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    // Cancel leaves the screen, since nothing after this step can
                                    // run without the location switch on.
                                    finish();
                                    break;
                                case R.id.tv_confirm:
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 101);
                                    break;
                            }
                        }
                    }))
                    .show();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_connect_bed;
    }

    public WifiManager wifiManager;

    public WifiInfo wifiInfo;
    @BindView(R.id.tv_frequency)
    public TextView tv_frequency;
    @BindView(R.id.ll_frequency)
    public LinearLayout ll_frequency;

    /**
     * Looks up the connected network by name in the latest scan results and shows its band in MHz
     * terms. For example, a result at 2437 shows "2.4G", one at 5180 shows "5G", and a frequency
     * outside both ranges hides the row. Only the first result with a matching SSID counts. If no
     * result matches, the row keeps whatever state it had before.
     */
    public void updateFrequencyLabel() {
        String ssid = wifiManager.getConnectionInfo().getSSID();
        if (ssid != null) {
            // getSSID wraps a UTF-8 name in double quotes, so "\"Home\"" (length 6) becomes Home.
            // Values of two characters or fewer, such as a bare pair of quotes, are skipped.
            if (ssid.length()>2) {
                // 去掉SSID两端的引号
                String wifiName = ssid.substring(1,ssid.length()-1);
                // Returns the results of the last scan the system ran; this call does not start a
                // new scan.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult result : scanResults) {
                    if (result.SSID.equals(wifiName)) {
                        if (result.frequency > 2400 && result.frequency < 2500) {
                            tv_frequency.setText("2.4G");
                            ll_frequency.setVisibility(View.VISIBLE);
                        } else if (result.frequency > 4900 && result.frequency < 5900) {
                            tv_frequency.setText("5G");
                            ll_frequency.setVisibility(View.VISIBLE);
                        } else {
                            ll_frequency.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                }
            }
        }
    }


    /**
     * 注册监听蓝牙的开关状态，以便界面上做出相应的提醒
     */
    public final void registerBleListener() {
        // Paired with the unregister call in onDestroy on the same singleton.
        BleStateManager.getInstance().registerStateListener(bleStateListener);
    }

    /**
     * Called once, from initView, and undone in onDestroy. Three actions are registered, but
     * onReceive acts only on NETWORK_STATE_CHANGED_ACTION; the other two match no branch.
     */
    public void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //Wifi的打开与关闭
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        //网络状态的变化
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        //注册一个广播接收器，监听网络连接状态的
        registerReceiver(wifiStateReceiver, filter);
    }

    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String bt_action = intent.getAction();
            // Any exception from reading the action or casting the extra is printed here and does
            // not leave the receiver.
            try {
                if (bt_action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    final Parcelable ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (ni != null) {
                        final NetworkInfo networkInfo = (NetworkInfo) ni;
                        // Only the CONNECTED state refills the name field, so joining a network
                        // from the settings screen updates the form when the user comes back.
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            loadCurrentSsid();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public final BleStateListener bleStateListener = new BleStateListener() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onStateChanged(boolean b) {
            // b is true when Bluetooth has just become available and false when it was switched
            // off; each case shows its own toast.
            if (b) {//蓝牙可用，弹窗提示可以去选择床了
                ToastUtils.show(InputWifiInfoActivity.this, getResources().getString(R.string.tran_ble_opened));
            } else {
                ToastUtils.show(InputWifiInfoActivity.this, getResources().getString(R.string.tran_ble_closed));
            }
        }
    };

    /**
     * Holds the last value set by loadCurrentSsid. It is empty when no usable name could be read.
     */
    public String ssid = "";
    public final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,};

    /**
     * Fills the form at once when Wi-Fi is connected. Otherwise a dialog offers the Wi-Fi
     * settings, and the receiver fills the field once a connection comes up. Cancel closes the
     * screen.
     */
    public final void ensureWifiEnabled(Context context) {
        if (WifiUtils.isWifiConnected(context)) {
            loadCurrentSsid();
        } else {
            new PopupDialog.PopupBuilder(context)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .navigationBarColor(0xFF1C2C64)
                    .asCustom(new ConfirmHasTitlePopup(context, getResources().getString(R.string.dialog_warm_tip), getResources().getString(R.string.tran_open_wifi),
                            getResources().getString(R.string.dialog_open), getResources().getString(R.string.cancel), new ConfirmHasTitlePopup.TitleCallback() {
                        @SuppressLint("NonConstantResourceId")
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    finish();
                                    break;
                                case R.id.tv_confirm:
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    break;
                            }
                        }
                    }))
                    .show();
        }
    }

    public final void loadCurrentSsid() {
        // Null, empty and the "<unknown ssid>" placeholder all become an empty field. The platform
        // returns that placeholder when it cannot give the name, for example without location
        // permission.
        ssid = WifiUtils.getWifiSsid(this);
        if (ssid == null) {
            ssid = "";
        } else if ("".equals(ssid)) {
            ssid = "";
        } else if ("<unknown ssid>".equals(ssid)) {
            ssid = "";
        }
        Logger.log("++++" + ssid);

        et_wifi_name.setText(ssid);
        // Runs after the field is set, so the band label always follows the freshly read network.
        updateFrequencyLabel();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.img_problem, R.id.tv_next, R.id.tv_change_wifi, R.id.img_pw, R.id.iv_back, R.id.ll_frequency})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_pw:
                // Each branch sets the icon and the display mode for the state being entered, and
                // isShowPw is flipped only afterwards.
                if (!isShowPw) {
                    img_pw.setBackgroundResource(R.mipmap.icon_pw_show);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor at the end of the password so typing continues after the
                    // last character once the display changes.
                    et_password.setSelection(et_password.getText().length());
                } else {
                    img_pw.setBackgroundResource(R.mipmap.icon_pw_hidden);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().length());
                }
                isShowPw = !isShowPw;
                break;
            case R.id.tv_change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.tv_next:
                // BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT are runtime
                // permissions only from Android 12 (API 31), so older versions go straight on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    String[] permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
                    PermissionRequester.with(this).permission(permissions).request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> grantedPermissions, boolean all) {
                            if (all) {
                                navigateToNextStep();
                            } else {
                                ToastUtils.show(InputWifiInfoActivity.this, getResources().getString(R.string.dialog_acqiure_bt));
                            }
                        }

                        @Override
                        public void onDenied(List deniedPermissions, boolean never) {
                            PermissionCallbackHelper.onDenied(this, deniedPermissions, never);
                        }
                    });
                } else {
                    navigateToNextStep();
                }
                break;

            case R.id.ll_frequency:
                // Tapping the band row reads the scan results again and refreshes the label.
                updateFrequencyLabel();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_problem:
                // Opens the help page in the shared web screen, passing its title and URL and
                // asking for a title bar.
                Intent intent = new Intent();
                intent.putExtra("title", getResources().getString(R.string.normal_question));
                intent.putExtra("url", getResources().getString(R.string.url_devide_net));
                intent.putExtra("needTitle", true);
                intent.setClass(this, BaseWebActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * When Bluetooth is on, each of the four device types opens its own pairing screen. Every
     * screen gets the same "wifiname" and "password" bundle, taken from the fields exactly as
     * typed, plus FLAG_ACTIVITY_CLEAR_TOP. With that flag, an instance already in the task is
     * brought forward and the activities above it are finished. When Bluetooth is off, the method
     * asks the system to turn it on under request code 123.
     */
    public final void navigateToNextStep() {
        if (BleStateManager.getInstance().isBluetoothEnabled()) {
            if (deviceType.equals("remote")) {
                Intent intent = new Intent();
                intent.setClass(InputWifiInfoActivity.this, MdnsSearchDeviceListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("wifiname", et_wifi_name.getText().toString());
                bundle.putString("password", et_password.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (deviceType.equals("blutooth")) {
                Intent intent = new Intent();
                intent.setClass(InputWifiInfoActivity.this, BlueToothNetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("wifiname", et_wifi_name.getText().toString());
                bundle.putString("password", et_password.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (deviceType.equals("cloudCareRemote")) {
                Intent intent = new Intent();
                intent.setClass(InputWifiInfoActivity.this, CloudLoveForMdnsSearchDeviceListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("wifiname", et_wifi_name.getText().toString());
                bundle.putString("password", et_password.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (deviceType.equals("cloudCare")) {
                Intent intent = new Intent();
                intent.setClass(InputWifiInfoActivity.this, CloudLoveForBlueToothNetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("wifiname", et_wifi_name.getText().toString());
                bundle.putString("password", et_password.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 123);
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarView(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.blenet_connect));
        // The two cloudCare types replace the default title that was set on the line before.
        if (deviceType.equals("cloudCare") || deviceType.equals("cloudCareRemote")) {
            tv_title.setText(getResources().getString(R.string.nick_add_care));
        }
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    tv_next.setEnabled(true);
                } else {
                    tv_next.setEnabled(true);
                }
            }
        });
        // Registered here, once per creation, so that it matches the single unregister in
        // onDestroy.
        registerWifiReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求打开蓝牙的返回结果
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                //权限
                checkLocationPermission();
            } else {
                ToastUtils.show(this, getResources().getString(R.string.tran_ble_not_open));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wifiStateReceiver != null)
            unregisterReceiver(wifiStateReceiver);
        // Removes the listener from the shared singleton so it stops holding and toasting on a
        // destroyed activity.
        BleStateManager.getInstance().unregisterStateListener(bleStateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the whole check chain on every resume, including returns from the settings screens
        // that the dialogs open.
        checkLocationPermission();
    }
}
