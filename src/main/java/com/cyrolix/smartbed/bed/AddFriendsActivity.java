/*
 * Runs a screen with two flows that meet in onActivityResult: finding a user to care for, by typed
 * account or by that user's QR code, and starting device network setup. Setup goes through
 * Bluetooth permissions, Bluetooth on, location services, camera and location permissions, and
 * then the device scanner. Both scanners return through IntentIntegrator, so isDeviceScanMode, set
 * just before each scan, decides how the scanned text is read. Lookups go through the presenter,
 * which answers through the View callbacks here.
 */
package com.cyrolix.smartbed.bed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.QrcodeUserBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.dialog.ConfirmHasTitlePopup;
import com.cyrolix.smartbed.dialog.LocationPopup;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.frontpage.activity.EmptyNewActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.AddFriendsContract;
import unnamed.AddFriendsPresenter;
import unnamed.AppConstants;
import unnamed.BleStateManager;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.CommonUtils;
import unnamed.Logger;
import unnamed.PermissionCallback;
import unnamed.PermissionCallbackHelper;
import unnamed.PermissionRequester;
import unnamed.PopupDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

public class AddFriendsActivity extends BaseMvpActivity<AddFriendsContract.Presenter> implements AddFriendsContract.View {
    /**
     * The device scanner opens only when camera and both location permissions are all granted
     * together.
     */
    public String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_password)
    public EditText et_password;
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    /**
     * Set just before each scan starts and read in onActivityResult. Both scans return the same
     * way, so this flag alone tells a device-name result from a user QR code result.
     */
    public boolean isDeviceScanMode = false;
    /**
     * Request code for the settings screens. onActivityResult has no branch for it, so that result
     * is passed to IntentIntegrator.parseActivityResult.
     */
    public final int settingsRequestCode = 101;

    @Override
    public AddFriendsContract.Presenter createPresenter() {
        return new AddFriendsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friends;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void setupStatusBar() {
        // super runs first, so the light-font, coloured status bar set below is applied after
        // whatever the base class sets.
        super.setupStatusBar();
        StatusBarUtils.with(this).setDarkFont(false).setStatusBarColor(R.color.color_20316D).init();
    }

    @Override
    public void onEventBusMessage(EventMessage msg) {
    }

    @Override
    public void initView() {
        StatusBarUtils.setupFakeStatusBar(this, mFakeStatusBar);
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        tv_title.setText(getResources().getString(R.string.add_title));
    }

    @Override
    public void onSearchResult(UserInfoBean userInfoBean, boolean isQrcodeScanResult) {
        // A QR-scan search skips the result screen and sends a care request at once, from the
        // signed-in user's phone to the found user's phone. Both values come from the public phone
        // fields, so getPhone's empty-string fallback is not applied.
        if (isQrcodeScanResult) {
            // 扫码关爱
            CareApplyBean careApplyBean = new CareApplyBean();
            careApplyBean.setApply_account(UserManager.getInstance().getUserInfo().phone);
            careApplyBean.setReply_account(userInfoBean.phone);

            presenter.sendCareApply(careApplyBean);
            return;
        }
        // A typed search opens SearchLoveResultActivity with the photo under "head" and the phone
        // under "phone".
        Bundle bundle = new Bundle();
        bundle.putString("head", userInfoBean.user_photo);
        bundle.putString("phone", userInfoBean.phone);
        launchActivityWithBundle(SearchLoveResultActivity.class, bundle);
    }

    @Override
    public void onUserInfoLoaded(UserInfoBean userInfoBean, boolean success) {
    }

    @Override
    public void onCareApplySent(EmptyObj emptyObj) {
        ToastUtils.show(this, getResources().getString(R.string.dialog_care_send));
    }

    @Override
    public void onCareRequestFailed(EmptyObj emptyObj, String msg) {

    }

    @Override
    public void onBleDevicesFound(ArrayList<BleSearchBean> bleSearchBeans) {
        // Only the first device in the list is checked, and a null or empty list does nothing. An
        // is_bind value of 1 stops setup with a toast instead of moving on to Wi-Fi entry.
        if (bleSearchBeans != null && bleSearchBeans.size() > 0) {
            if (bleSearchBeans.get(0).is_bind == 1) {
                ToastUtils.show(this, getResources().getString(R.string.dialog_device_bound));
            } else {
                ActivityNavigator.navigate(this, InputWifiInfoActivity.class, "cloudCare");
            }
        }
    }

    /**
     * 请求定位权限
     */
    public void requestLocationPermission() {
        // Location services must be on before permissions are asked. When they are off, the dialog
        // only sends the user to the location settings screen, and returning from that screen does
        // not resume the flow.
        if (!CommonUtils.isLocationEnabled(this)) {
            new PopupDialog.PopupBuilder(AddFriendsActivity.this).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .setBackgroundColor(-14930844)
                    .attachPopup(new ConfirmHasTitlePopup(AddFriendsActivity.this, getResources().getString(R.string.dialog_warm_tip), getResources().getString(R.string.dialog_permission_acqiure), getResources().getString(R.string.dialog_set), getResources().getString(R.string.cancel), new ConfirmHasTitlePopup.TitleCallback() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_confirm:
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, settingsRequestCode);
                                    break;
                                case R.id.tv_cancel:
                                    ToastUtils.showRes(AddFriendsActivity.this, R.string.essential_permission_not_denied_go_to_set);
                                    break;
                            }
                        }
                    })).show();
        } else {
            // A partial grant shows a dialog that leads to this app's details screen, addressed by
            // a package URI built from the app's own package name.
            PermissionRequester.with(this)
                    .permissions(permissions)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            if (all) {
                                openDeviceScanner();
                            } else {
                                new PopupDialog.PopupBuilder(AddFriendsActivity.this).dismissOnTouchOutside(false).setBackgroundColor(-15260602)
                                        .setHasShadow(true).setCancelable(false).attachPopup(new LocationPopup(AddFriendsActivity.this, new LocationPopup.OnLocationSelectListener() {
                                    @Override
                                    public void onSelected(View v) {
                                        switch (v.getId()) {
                                            case R.id.tv_confirm:
                                                Intent intent = new Intent(
                                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package",
                                                        baseContext.getPackageName(), null);
                                                intent.setData(uri);
                                                startActivityForResult(intent, settingsRequestCode);
                                                break;
                                            case R.id.tv_cancel:
                                                ToastUtils.showRes(AddFriendsActivity.this, R.string.essential_permission_not_denied_go_to_set);
                                                break;
                                        }
                                    }
                                })).show();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            PermissionCallbackHelper.onDenied(this, permissions, never);
                        }
                    });
        }


    }

    @OnClick({R.id.iv_back, R.id.img_qrcode_scan, R.id.tv_go_conn, R.id.tv_search})
    public void onViewClicked(View view) {
        // Back finishes the screen, which also sets RESULT_OK. Connect starts the Bluetooth chain,
        // search looks up the typed text with the QR flag false, and the scan icon opens the
        // user-code scanner.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_conn:
                // 点击验证配网
                requestBluetoothPermissions();
                break;
            case R.id.tv_search:
                presenter.searchUser(this, et_password.getText().toString(), false);
                break;
            case R.id.img_qrcode_scan:
                openQrScanner();
                break;
        }
    }

    /**
     * 点击扫码按钮
     */
    public void openQrScanner() {
        try {
            // Cleared before launching, so the returned text is parsed as a user QR code and not
            // as a device name.
            isDeviceScanMode = false;
            IntentIntegrator helper = new IntentIntegrator(this);
            // Uses a custom capture screen with beep off, torch on and an empty prompt. Any
            // exception while launching is printed and dropped, leaving the screen as it is.
            helper.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                    .addExtra("from", "AddFriendsActivity")
                    .setPrompt("")
                    .setBeepEnabled(false)
                    .setTorchEnabled(true)
                    .setCaptureActivity(QrcodeScanActivity.class)
                    .initiateScan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set on every finish, including the back button, so the caller cannot tell
        // from the result code whether anything was added.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the Bluetooth-enable request from checkBluetoothEnabled. If the user accepts, the
        // flow continues to the location step; if they refuse, a toast is shown and the flow
        // stops.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                requestLocationPermission();
            } else {
                ToastUtils.show(this, getResources().getString(R.string.tran_ble_not_open));
            }
        } else {
            // Every other request code goes to IntentIntegrator, which returns null for codes it
            // did not issue and null contents for a cancelled scan; both cases do nothing here.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                String text = result.getContents();
                Logger.d("扫码内容=====", "" + text);
                if (text != null) {
                    // Device mode accepts text that starts with KSWF or TEST and is at most 20
                    // characters long. For example, a 12-character KSWF name connects, while a
                    // 21-character one goes to EmptyNewActivity.
                    if (isDeviceScanMode && (text.startsWith("KSWF") || text.startsWith("TEST")) && (text.length() <= 20)) {
                        Logger.d("扫码蓝牙名称======", "" + text);
                        // The scanned name is stored and the previously connected device is
                        // cleared in shared AppConstants before the presenter connects, so no
                        // state from an earlier device is kept.
                        AppConstants.pendingText = text;
                        AppConstants.connectedDevice = null;
                        presenter.connectByBleName(text);
                    } else if (!isDeviceScanMode && text.contains("qr_code") && text.contains("app_code") && text.contains("user_account")) {
                        try {
                            QrcodeUserBean qrcodeUserBean = JsonUtils.fromJson(text, QrcodeUserBean.class);
                            // Both the app code and the qr_code value must match. A missing
                            // app_code throws here and, like a parse error, is caught, so the raw
                            // text falls through to EmptyNewActivity.
                            if (qrcodeUserBean.app_code.equals("YOUR_APP_CODE") && qrcodeUserBean.qr_code.equals("oneself_be_care")) {
                                // 扫码关爱我
                                et_password.setText(qrcodeUserBean.user_account);
                                // Passing true makes onSearchResult send the care request
                                // directly, and the return skips the fallback navigation below.
                                presenter.searchUser(this, qrcodeUserBean.user_account, true);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ActivityNavigator.navigate(this, EmptyNewActivity.class, text);
                    } else {
                        ActivityNavigator.navigate(this, EmptyNewActivity.class, text);
                    }
                }
            }
        }
    }

    /**
     * 请求蓝牙权限
     */
    public final void requestBluetoothPermissions() {
        // Android 12 made Bluetooth scan, advertise and connect runtime permissions, so older
        // versions skip straight to the adapter check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//Android12以上
            String[] permissions = {
                    android.Manifest.permission.BLUETOOTH_SCAN,
                    android.Manifest.permission.BLUETOOTH_ADVERTISE,
                    android.Manifest.permission.BLUETOOTH_CONNECT
            };
            PermissionRequester.with(AddFriendsActivity.this).permissions(permissions).request(new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean all) {
                    if (all) {
                        checkBluetoothEnabled();
                    } else {
                        ToastUtils.show(AddFriendsActivity.this, getResources().getString(R.string.dialog_acqiure_bt));
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    PermissionCallbackHelper.onDenied(this, permissions, never);
                }
            });
        } else {
            checkBluetoothEnabled();
        }
    }

    public final void openDeviceScanner() {
        // Set before launching so the result is parsed as a device name; this scanner uses its own
        // capture screen with no prompt or torch setting.
        isDeviceScanMode = true;
        new IntentIntegrator(AddFriendsActivity.this)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .addExtra("from", "AddFriendsActivity")
                .setBeepEnabled(false)
                .setCaptureActivity(CloudLoveForScanDeviceActivity.class)
                .initiateScan();
    }


    public final void checkBluetoothEnabled() {
        // When Bluetooth is off, the system enable prompt is launched with request code 123, and
        // onActivityResult turns the answer into the next step.
        if (BleStateManager.getInstance().isBluetoothEnabled()) {
            requestLocationPermission();
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 123);
        }
    }

}
