/*
 * Scans over BLE for a device whose advertised name matches the serial saved under "scan_id". On a
 * match it stores the device in AppConstants.connectedDevice and moves on to
 * BleConnectStepThreeActivity. Every resume re-checks location permission, then whether Bluetooth
 * is enabled, then shows a loading dialog and scans. An unfound device triggers up to five
 * automatic re-scans before a dialog offers another try or the bed list. The resumed flag stops
 * retries and dialogs while the screen is hidden, and onPause finishes the screen unless it is
 * waiting for the user to enable Bluetooth. A separate connect path links to a device by MAC
 * address with its own retry count and failure dialogs.
 */
package com.cyrolix.smartbed.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.Logger;
import com.cyrolix.smartbed.util.PermissionsUtils;
import unnamed.SpUtils;
import unnamed.ToastUtils2;

@ContentView(R.layout.activity_ble_two)
public class BleConnectStepTwoActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.step1)
    public LinearLayout step1Layout;
    public Context context;
    /**
     * Reset when a scan starts and set only inside the delayed handoff runnable; it stops repeat
     * matches and rescans after a find.
     */
    public boolean deviceFound = false;
    public boolean connected = false;
    public BleDevice targetDevice;
    /**
     * Holds the name the scan filters on, in the shortened form that scan() produces.
     */
    public String scanId;
    /**
     * True between onResume and onPause; failure callbacks check it so that nothing retries or
     * opens a dialog while the screen is hidden.
     */
    public boolean resumed = false;
    /**
     * Counts automatic rescans; startScan(true) resets it and startScan(false) keeps it.
     */
    public int scanRetryCount = 0;
    public int permissionRequestCode = 1001;
    public String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Counts failed connect attempts; the fourth failure (count 4 > 3) shows the fail dialog
     * instead of retrying.
     */
    public int connectRetryCount = 0;
    public static final int REQUEST_CODE_ENABLE_BLUETOOTH = 999;
    /**
     * Starts true and is cleared only when startScan finds Bluetooth on; onPause reads it to
     * decide whether to finish.
     */
    public boolean bluetoothDisabled = true;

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
                finish();
            }
        });

        context = this;
        // The manager is initialised with the application context before the BLE-support check, so
        // the check runs on an initialised manager.
        BleManager.getInstance().init(App.getInstance());
        if (!BleManager.getInstance().isSupportBle()) {
            Toast.makeText(BleConnectStepTwoActivity.this, getResources().getString(R.string.tran_not_support_ble), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        step1Layout.setVisibility(View.VISIBLE);
        // Logging off, writes split into 20-byte chunks, a 10000 ms connect timeout and a 5000 ms
        // operation timeout; connect() later overrides both timeouts.
        BleManager.getInstance()
                .enableLog(false)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any scan or connection is stopped before the manager is torn down, since the manager
            // is shared through getInstance().
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //恢复时权限判断
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        checkPermissions();
    }

    //暂停时关闭对话框并停止扫描
    @Override
    public void onPause() {
        // Dialogs are dismissed first so that none outlive the screen. With Bluetooth on, any
        // pause (home, next step, another app) finishes the screen, while the system
        // enable-Bluetooth prompt leaves it alive because bluetoothDisabled is still true then.
        DialogHelper.dismissCurrentDialog();
        DialogHelper.dismissGobindDialog();
        resumed = false;
        super.onPause();
        if (!bluetoothDisabled) {
            finish();
        }
        try {
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().disconnectAllDevice();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 检查权限是否都打开
    public final void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // context is this activity, set in onCreate, so the cast holds.
            List<String> deniedPermissions = PermissionsUtils.findDeniedPermissions((Activity) context, permissions);
            if (deniedPermissions.size() > 0) {
                PermissionsUtils.checkPermissions((Activity) context, permissions, permissionRequestCode);
            } else {
                startScan(true);
            }
        } else {
            startScan(true);
        }
    }

    //提示打开定位权限
    public void showLocationPermissionTip() {
        ToastUtils2.showToast(context, "info", Toast.LENGTH_SHORT, getResources().getString(R.string.tran_open_local));
    }

    //恢复初始化停止扫描，取消连接
    public final void resetAndScan() {
        // A running scan is only cancelled when the scan state's code is not -1.
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().disconnectAllDevice();
        try {
            // Pauses the calling thread for 100 ms between the disconnect and the new scan.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        scan();
    }

    // 连接
    public final void connect(BleDevice device) {
        DialogHelper.showLoading(context, getResources().getString(R.string.two_connecting));
        // Three reconnects at 10000 ms intervals, with both timeouts at 10000 ms; these settings
        // replace the onCreate values on the shared manager.
        BleManager.getInstance().setReConnectCount(3, 10000)
                .setConnectOverTime(10000)
                .setOperateTimeout(10000);
        final BleDevice bleDevice = device;

        // Replaces the name-filter rule set by scan() with one that only sets autoConnect.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(true)
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);
        // 启动连接
        BleManager.getInstance().connect(bleDevice.getMac(), new BleGattCallback() {

            //开始连接
            @Override
            public void onStartConnect() {
                Logger.log("start connect");
                connected = false;
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.log("fail connect" + exception.toString());
                // Failures while hidden are dropped. Failures 1 to 3 call connect again with the
                // method's own device argument, and on the fourth (4 > 3) the fail dialog appears
                // and retrying stops.
                if (resumed) {
                    connectRetryCount++;
                    if (3 < connectRetryCount) {
                        showConnectFailDialog(bleDevice,
                                getResources().getString(R.string.tran_ble_con_fail_method));
                        return;
                    }
                    connect(device);
                }
            }

            // 断开连接
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.log("dis connect" + connectRetryCount);

                // A disconnect after a successful connect, or while the screen is hidden, is
                // ignored; otherwise the user is offered a reconnect.
                if (connected) {
                    // 已连接成功则不处理
                    return;
                }
                if (!resumed) {
                    // 当前页面没有显示停止连接
                    return;
                }
                showReconnectDialog(device, getResources().getString(R.string.tran_can_try));
            }

            // 连接成功
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.log("success connect");
                connected = true;
                // Published for the following setup screens before leaving this one.
                AppConstants.connectedDevice = bleDevice;
                goNextStep();
            }

        });
    }


    public final void showReconnectDialog(BleDevice bleDevice, String message) {
        Logger.log("open try connnect");
        try {
            DialogHelper.dismissCurrentDialog();
            // Confirm retries the same device, and cancel leaves for the bed list.
            DialogHelper.showGobindDialog(context, message, getResources().getString(R.string.tran_try_again),
                    getResources().getString(R.string.dialog_reconfig), new DialogHelper.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            connect(bleDevice);
                        }
                    }, new DialogHelper.OnCancelListener() {
                        @Override
                        public void onCancel() {
                            goAllBed();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void handleScanFinished() {
        if (!deviceFound && resumed) {
            try {
                // The post-increment compares before counting. After startScan(true) sets the
                // count to 0, scan ends 1 to 5 rescan with counts 0 to 4, and the sixth ending
                // sees 5, which is not < 5, so the dialog appears.
                if (scanRetryCount++ < 5) {
                    Logger.log("  try scan" + scanRetryCount);
                    startScan(false);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.log(" open try scan");
            try {
                DialogHelper.dismissCurrentDialog();
                Logger.log("please try to search again");
                DialogHelper.showGobindDialog(context, getResources().getString(R.string.tran_search_out_time),
                        getResources().getString(R.string.tran_try_again),
                        getResources().getString(R.string.dialog_reconfig), new DialogHelper.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Passing true resets the rescan count, so a manual retry gets a
                                // fresh budget of five.
                                startScan(true);
                            }
                        }, new DialogHelper.OnCancelListener() {
                            @Override
                            public void onCancel() {
                                goAllBed();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void goNextStep() {
        Intent intent = new Intent(BleConnectStepTwoActivity.this, BleConnectStepThreeActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from step three does not
        // return to scanning.
        finish();
    }

    // 连接多次失败后提示重试
    public final void showConnectFailDialog(BleDevice bleDevice, String message) {
        Logger.log("open try connnect");
        DialogHelper.dismissCurrentDialog();
        DialogHelper.showGobindDialog(context, message, getResources().getString(R.string.tran_try_again),
                getResources().getString(R.string.dialog_reconfig), new DialogHelper.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        connect(bleDevice);
                    }
                }, new DialogHelper.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        goAllBed();
                    }
                });
    }

    // 扫描
    public final void scan() {
        // Read from shared preferences, defaulting to "". The scan rule and the comparison in
        // onScanning both use the shortened form.
        scanId = (String) SpUtils.get(BleConnectStepTwoActivity.this, "scan_id", "");

        // Serials starting with "test_" are used as-is. A 20-character serial keeps characters 0–6
        // and 11 onward, dropping the four at 7–10, which leaves 7 + 9 = 16 characters; other
        // lengths stay unchanged.
        if (null != scanId && scanId.toLowerCase().startsWith("test_")) {
            // 以test_开头不处理
        } else if (null != scanId && 20 == scanId.length()) {
            // 20位序列号
            scanId = scanId.substring(0, 7) + scanId.substring(11);
            // 需要把标识符去掉
            Logger.log("++++++++++++++++++++++" + scanId);
        }

        // Filters by the exact name with the fuzzy flag off and stops after 18000 ms, which leads
        // to onScanFinished and the retry logic.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, scanId)
                .setScanTimeOut(18000)              // 扫描超时时间
                .build();

        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Logger.log("start scan");
                deviceFound = false;
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                try {
                    // The name is compared with scanId again here, and non-matching devices are
                    // skipped.
                    if (!CommonUtils.equalsSafe(scanId, bleDevice.getName())) {
                        //不是同一个设备则忽略
                    } else if (!deviceFound) {
                        // The scan is stopped on the first match, and the handoff runs 100 ms
                        // later on the looper of the callback's thread.
                        BleManager.getInstance().cancelScan();
                        // 找到设备后停止扫描
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 延时跳转
                                Logger.log("find device");
                                deviceFound = true;
                                targetDevice = bleDevice;
                                AppConstants.connectedDevice = targetDevice;
                                goNextStep();
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Logger.log("finish scan");
                handleScanFinished();
            }

        });
    }

    public final void startScan(boolean isInit) {
        // 初始化时重置扫描次数
        if (isInit) {
            // Only initial or user-started scans reset the retry budget; automatic rescans from
            // handleScanFinished keep counting.
            scanRetryCount = 0;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            // The system enable prompt returns in onActivityResult; after that, onResume runs
            // checkPermissions again, which restarts the scan.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_CODE_ENABLE_BLUETOOTH);
            bluetoothDisabled = true;
            return;
        } else {
            bluetoothDisabled = false;
        }

        // The loading dialog stays up through rescans and is replaced by
        // DialogHelper.dismissCurrentDialog when a retry dialog opens.
        DialogHelper.showLoadingWithText(context, getResources().getString(R.string.two_connecting));
        resetAndScan();
    }

    public final void goAllBed() {
        Intent intent = new Intent(BleConnectStepTwoActivity.this, AllBedActivity2.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing AllBedActivity2 instance and drops the
        // screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows an info dialog whose single button leads to the bed list.
     */
    public void showTip(String target, String des) {
        DialogHelper.showNewTip(BleConnectStepTwoActivity.this, target, des, getString(R.string.know), new DialogHelper.OnConfirmListener() {
            public void onConfirm() {
                goAllBed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ENABLE_BLUETOOTH) {
            // Only a cancel finishes the screen; on RESULT_OK the following onResume starts the
            // scan.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(BleConnectStepTwoActivity.this, getResources().getString(R.string.tran_ble_not_open), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant starts a fresh scan with a reset retry count; a denial only shows a toast, and
        // the next resume asks again.
        if (requestCode == permissionRequestCode) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                startScan(true);
            } else {
                showLocationPermissionTip();
            }
        }
    }
}
