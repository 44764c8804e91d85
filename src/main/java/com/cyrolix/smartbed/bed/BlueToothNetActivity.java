/*
 * Runs Wi-Fi provisioning of a smart bed over Bluetooth LE, then finds the bed on the network and
 * binds it to the user. The Wi-Fi name and password from the launching intent are framed and
 * written to one GATT characteristic. A successful write starts an mDNS search, and a later
 * disconnect starts a second scan that reconnects and listens for notifications on another
 * characteristic. Either path ends when a JSON record for the bed matches, which five seconds
 * later opens side selection or makes a bind call through the presenter. Shared flags and counters
 * tie the asynchronous callbacks together, and the resumed flag makes scan and disconnect handlers
 * ignore events while the screen is paused.
 */
package com.cyrolix.smartbed.bed;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.base.BaseMvpActivity;
import com.cyrolix.smartbed.bean.AppVersion;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoginRespons;
import com.cyrolix.smartbed.bean.ManPageInfo;
import com.cyrolix.smartbed.bean.SelectAndBindBedSideBean;
import com.cyrolix.smartbed.bean.SleepDayV7;
import com.cyrolix.smartbed.bean.SleepDiaryDay;
import com.cyrolix.smartbed.bean.SleepDiaryMonth;
import com.cyrolix.smartbed.bean.UserFocusBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;
import com.wheelpicker.bean.BedType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BedBindContract;
import unnamed.BedPresenter;
import unnamed.CloudApi;
import unnamed.DialogHelper;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.Logger;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import io.fogcloud.fog_mdns.api.MDNS;
import unnamed.PayloadCodec;
import unnamed.ScreenUtils;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

/**
 * 智能床蓝牙配网
 */
public class BlueToothNetActivity extends BaseMvpActivity<BedBindContract.Presenter> implements BedBindContract.View2 {


    /**
     * Spinner image that setAnimation, called from initView, rotates without end.
     */
    @BindView(R.id.img_juhua)
    ImageView img_juhua;
    /**
     * Target device. It starts as AppConstants.connectedDevice, is replaced by the device the
     * configuration scan finds, and toggleNotify reloads it from that shared field.
     */
    BleDevice bleDevice;
    /**
     * Filled from the intent in restoreState and sent inside the provisioning frame by
     * sendWifiConfig, together with wifiPassword.
     */
    private String wifiName = "";
    private String wifiPassword = "";


    /**
     * Returning true subscribes this screen to the app event bus, so onEventBusMessage receives
     * posted messages.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onEventBusMessage(EventMessage event) {
        // Code 7 is the value onSelectAndBindBedSideSuccess posts after a bind, so receiving it
        // closes this screen.
        if (event.getCode() == 7) {
            finish();
        }
    }

    int attemptCount = 0; //尝试次数

    /**
     * Counts mDNS result callbacks that held no matching bed. handleMsdnScanResult shows the
     * timeout dialog once it passes 21, and init clears it.
     */
    int searchCount = 0;

    //提示弹窗
    private void showSearchTimeoutDialog(String text) {
        Logger.info("please try to connect ble again");
        // Setting errorShown keeps handleMsdnScanResult from opening this dialog again on later
        // callbacks. Type 2 makes confirm reset the search counters while the mDNS search keeps
        // running, and cancel closes the screen.
        errorShown = true;
        try {
            showRetryDialog(text, "继续等待", getResources().getString(R.string.dialog_reconfig), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a retry when the device drops before any connection succeeded. Confirm (type 3) runs
     * retryConnect and cancel closes the screen.
     */
    private void showConnectRetryDialog(BleDevice bleDevice, String text) {

        try {
            showRetryDialog(text, getResources().getString(R.string.tran_try_again), getResources().getString(R.string.dialog_reconfig), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Used when writing the provisioning frame fails or the characteristic lookup throws. Confirm
     * (type 0) resends through retryBleConfig on the current connection without rescanning.
     */
    private void showBleErrorDialog(String text) {
        Logger.debug("蓝牙配网=====", "please try to connect ble again");
        errorShown = true;
        showRetryDialog(text, getResources().getString(R.string.tran_try_again), getResources().getString(R.string.dialog_reconfig), 0);
    }

    /**
     * 状态初始化
     */
    private void init() {
        // Clears the discovery flags, the hex buffer and the retry and search counters so a new
        // attempt starts fresh. configSent, connectFailCount and notifyEnabled are left as they
        // are.
        scanDeviceFound = false;
        msdnDeviceFound = false;
        bedFound = false;
        receivedData = "";
        attemptCount = 0;
        scanRetryCount = 0;
        readScanRetryCount = 0;
        searchCount = 0;
        errorShown = false;
        // reconnectFlag is consumed here. After a successful connection the flag is cleared and
        // readDeviceFound is kept. Otherwise readDeviceFound is cleared, so a second init call
        // after one success does clear it.
        if (reconnectFlag) {
            reconnectFlag = false;
        } else {
            readDeviceFound = false;
        }
    }

    /**
     * 蓝牙配网
     */
    private void sendWifiConfig() {
        try {
            // PayloadCodec turns the credentials text into hex, which is wrapped with CR LF in
            // front and LF CR behind and then converted to bytes. Example: a payload hex of AB
            // gives 0D0AAB0A0D, which is five bytes.
            byte[] bytes = HexUtil.hexStringToBytes("0D0A" + PayloadCodec.encode("ssid:" + wifiName + "pwd:" + wifiPassword) + "0A0D");
            // Writes to characteristic d973f2e2 of service d973f2e0, the same pair
            // checkCharacteristicAndSend looks for before calling this method.
            BleManager.getInstance().write(
                    bleDevice,
                    "d973f2e0-b19e-11e2-9e96-0800200c9a66",
                    "d973f2e2-b19e-11e2-9e96-0800200c9a66",
                    bytes,
                    new BleWriteCallback() {

                        @Override
                        public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                            // Each success callback goes on to the mDNS phase through
                            // onConfigWriteResult.
                            onConfigWriteResult(0);
                            Logger.debug("蓝牙配网=====", "success 发送配网指令成功" + HexUtil.formatHexString(justWrite, true));
                        }

                        @Override
                        public void onWriteFailure(final BleException exception) {
                            // A failed write ends in the BLE error dialog through
                            // onConfigWriteResult.
                            onConfigWriteResult(1);
                            Logger.debug("蓝牙配网=====", "FAIL 发送配网指令失败" + exception.getDescription());
                        }
                    });
        } catch (Exception e) {
            // An exception while encoding or starting the write is only logged. No dialog appears
            // and the screen keeps the connecting text.
            Logger.debug("蓝牙配网=====", "FAIL 发送配网指令失败 try catch了");
        }
    }

    // 首次连接成功后置为true
    private boolean reconnectFlag = false;
    /**
     * Set 100 ms after the read-phase scan first matches the name, so later matches in that scan
     * do not connect again.
     */
    private boolean readDeviceFound = false;

    /**
     * Same role for the configuration scan. It also makes resetScanCounters leave the counters
     * alone.
     */
    private boolean scanDeviceFound = false;
    /**
     * Set after the first successful write. From then on a disconnect leads to the read-phase scan
     * instead of a retry dialog. init does not clear it.
     */
    private boolean configSent = false;
    /**
     * Shared by both connection paths. connectDevice shows the failure dialog on the sixth
     * failure, and reconnectAfterRestart does so once failures plus drops reach five. A matched
     * scan result zeroes it.
     */
    private int connectFailCount = 0;
    /**
     * Tracks whether notifications on d973f2e1 are on, so stopSearching and handleReceivedBytes
     * only stop them when needed.
     */
    private boolean notifyEnabled = false;

    private boolean stopped = false;

    /**
     * False while paused. The scan-finished and disconnect handlers check it and do nothing while
     * it is false.
     */
    private boolean resumed = false;

    /**
     * Rescan counters for the configuration scan and the read-phase scan, both cleared by init.
     */
    private int scanRetryCount = 0;
    private int readScanRetryCount = 0;

    /**
     * Entry point from initView. It marks the screen resumed and resets state. If the shared
     * device is still connected it sends at once; otherwise it restarts scanning by the device's
     * name, or by AppConstants.pendingText when no device is known.
     */
    private void startBleConfig() {
        Logger.debug("", "");
        setResumed(true);
        try {
            init();
            if (bleDevice != null && BleManager.getInstance().isConnected(bleDevice)) {
                checkCharacteristicAndSend();
            } else {
                if (bleDevice != null) {
                    resetBleAndScan(true, bleDevice.getName());
                } else {
                    resetBleAndScan(true, AppConstants.pendingText);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 扫描蓝牙
     */
    private void scanAndConnectByName(String name) {

        // Any scan state code other than -1 leads to cancelling the current scan before the new
        // rule is installed.
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        // Matches the exact advertised name, because the fuzzy flag is false, and stops after 18
        // seconds, which then calls onScanFinished.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, name)
                .setScanTimeOut(18000L)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Logger.debug("蓝牙配网=====", "start scan");
                // Cleared at each scan start so that a rescan can match again.
                scanDeviceFound = false;
            }

            @Override
            public void onScanning(final BleDevice device) {
                try {
                    // name.equals returns false for a device with no name, so such results are
                    // skipped.
                    if (name.equals(device.getName())) {
                        if (!scanDeviceFound) {
                            Logger.debug("蓝牙配网=====", "find device");
                            // The scan is cancelled and the connection starts 100 ms later on the
                            // callback's looper. scanDeviceFound is only set inside the delayed
                            // task.
                            BleManager.getInstance().cancelScan();
                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scanDeviceFound = true;
                                    // Fresh failure count for the new device. bleDevice is
                                    // replaced so later writes and retries use the device that was
                                    // actually found.
                                    connectFailCount = 0;
                                    bleDevice = device;
                                    connectDevice(device);
                                }
                            }, 100);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Logger.debug("蓝牙配网=====", "finish scan once");
                // Only an empty result with no match, while the screen is in front, leads to a
                // rescan or the failure dialog.
                if (scanResultList.size() == 0 && !scanDeviceFound && resumed) {

                    // The counter is checked before it is incremented, so values 0 to 4 rescan.
                    // Five rescans follow the first empty scan. After that, an empty finish
                    // resets the counters and shows the failure dialog.
                    if (scanRetryCount++ < 5) {
                        Logger.debug("蓝牙配网=====", "重新搜索蓝牙：" + scanRetryCount + "次");
                        resetBleAndScan(true, name);
                    } else {
                        resetScanCounters();
                        showConnectFailDialog(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
                    }


                }
            }
        });
    }

    /**
     * Zeroes both rescan counters unless the configuration scan found the device.
     */
    private void resetScanCounters() {
        if (scanDeviceFound) {
            return;
        }
        try {
            scanRetryCount = 0;
            readScanRetryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared restart: cancels any scan, drops every connection, waits 100 ms on the calling
     * thread, then scans for configuration when isConfig is true or for the read phase otherwise.
     * Exceptions are logged and end the attempt.
     */
    private void resetBleAndScan(boolean isConfig, String name) {
        try {
            if (BleManager.getInstance().getScanSate().getCode() != -1) {
                BleManager.getInstance().cancelScan();
            }
            BleManager.getInstance().disconnectAllDevice();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (isConfig) {
                scanAndConnectByName(name);
            } else {
                scanForReadDevice(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog type 3 action. It reconnects to the current bleDevice with a clean failure count and
     * cleared state, without scanning.
     */
    public void retryConnect() {
        connectFailCount = 0;
        init();
        connectDevice(bleDevice);
    }

    private void connectDevice(BleDevice bleDevice) {
        tv_show_text.setText(getResources().getString(R.string.four_net_connecting));
        // Library settings of 3 reconnect tries 10 s apart, with 10 s limits for connecting and
        // for each operation. On success the flow continues to checkCharacteristicAndSend.
        BleManager.getInstance().setReConnectCount(3, 10000)
                .setConnectOverTime(10000)
                .setOperateTimeout(10000);
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                Logger.debug("蓝牙配网=====", "start connect");
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                Logger.debug("蓝牙配网=====", "fail connect");
                // Each failure calls connectDevice again until the count passes 5, so the sixth
                // failure shows the dialog that closes the screen. The retry passes the method
                // parameter, not the device handed to this callback.
                connectFailCount++;
                if (connectFailCount > 5) {
                    Logger.debug("蓝牙配网=====", "重连：" + connectFailCount + "次");
                    showConnectFailDialog(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
                } else {
                    connectDevice(bleDevice);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // Marks that a connection succeeded. onDisConnected then ignores a drop before the
                // config is sent, and the next init clears the flag.
                reconnectFlag = true;
                Logger.debug("蓝牙配网=====", "success connect");
                // toggleNotify reads the device back from this shared field.
                AppConstants.connectedDevice = device;
                checkCharacteristicAndSend();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, final BleDevice device, BluetoothGatt gatt, int status) {
                Logger.debug("蓝牙配网=====", "dis connect 设备断开连接" + connectFailCount);
                // Once a bed record has matched, disconnects are expected and ignored.
                if (msdnDeviceFound || bedFound) {
                    return;
                }
                if (!resumed) {
                    return;
                }
                // After the credentials were written, a drop restarts both rescan counters and
                // starts the read-phase scan for the same name.
                if (configSent) {
                    Logger.debug("蓝牙配网=====", "发送过了");
                    scanRetryCount = 0;
                    readScanRetryCount = 0;
                    resetBleAndScan(false, BlueToothNetActivity.this.bleDevice.getName());
                } else {
                    // Before any connection succeeded the user is asked to retry. After one has
                    // succeeded, a drop without a sent config is ignored.
                    if (!reconnectFlag) {
                        showConnectRetryDialog(device, getResources().getString(R.string.tran_fail_several));
                    } else {
                        return;
                    }
                }
            }
        });
    }

    /**
     * Starts an mDNS browse for the easylink service type. Each batch of found devices goes to
     * handleMsdnScanResult as a JSON array string. onConfigWriteResult calls this after each
     * successful write callback.
     */
    public void startMdnsSearch() {
        Logger.info("start mdns");
//        发送搜索指令
        mdnsSearcher.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onDevicesFind(int status, JSONArray jsonArray) {
                super.onDevicesFind(status, jsonArray);
                handleMsdnScanResult(jsonArray.toString());
            }

            @Override
            public void onSuccess(int eventType, String info) {
                super.onSuccess(eventType, info);
                Logger.info("+++++MDNS搜索 success" + eventType + "  " + info);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                super.onFailure(errorCode, errorInfo);
                // A failed start only posts an event with fixed codes and logs it. No dialog is
                // shown.
                CloudApi.postMessageEvent(144, 1, "");
                Logger.info("+++++ mdns开启搜索失败 fail" + errorCode + "  " + errorInfo);
            }
        });
    }

    /**
     * Read phase: connects to the device that scanForReadDevice found and turns on notifications
     * so the bed can report its network record. Failures and drops share connectFailCount under
     * the same limit.
     */
    private void reconnectAfterRestart(BleDevice bleDevice) {
        Logger.debug("蓝牙配网=====", "重启后蓝牙连接");
        BleManager.getInstance().setReConnectCount(3, 10000)
                .setConnectOverTime(10000)
                .setOperateTimeout(10000);
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {

            @Override
            public void onStartConnect() {
                Logger.debug("蓝牙配网=====", "start connect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.info("重连失败" + connectFailCount + "次，3次就相当于蓝牙gg");
                // The count is compared before it is incremented, so old values 0 to 3 retry and
                // the fifth failure or drop shows the closing dialog.
                if (connectFailCount++ > 3) {
                    showConnectFailDialog(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
                } else {
                    reconnectAfterRestart(bleDevice);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.info("success connect 配网后连接成功");
                AppConstants.connectedDevice = bleDevice;
                // Walks the GATT services of the new connection for service d973f2e0 and its
                // notify characteristic d973f2e1. Notifications start on the first match and the
                // method returns.
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService bluetoothGattService : services) {
                    UUID uid = bluetoothGattService.getUuid();
                    Logger.info("service：" + uid.toString());
                    if ("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(uid.toString())) {
                        List<BluetoothGattCharacteristic> characteristics = bluetoothGattService.getCharacteristics();
                        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristics) {
                            UUID bluetoothGattCharacteristicUid = bluetoothGattCharacteristic.getUuid();
                            if ("d973f2e1-b19e-11e2-9e96-0800200c9a66".equals(bluetoothGattCharacteristicUid.toString())) {
                                Logger.info("chararcter：" + bluetoothGattCharacteristicUid.toString());
                                toggleNotify(true);
                                return;
                            }
                        }

                    }
                    Logger.info("------------------------------");
                }
                // Reached only when no matching characteristic was found. Nothing else is done.
                Logger.info("蓝牙开启通知失败");
            }


            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Logger.info("dis connect" + connectFailCount);
                // A bed already found, or a paused screen, makes the drop irrelevant.
                if (msdnDeviceFound || bedFound) {
                    return;
                }
                if (!resumed) {
                    return;
                }
                // Drops count against the same limit as connect failures, so repeated drops also
                // end in the failure dialog.
                if (connectFailCount++ > 3) {
                    showConnectFailDialog(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
                } else {
                    Logger.info("dis readconnect重连");
                    reconnectAfterRestart(bleDevice);
                }

            }
        });
    }

    /**
     * Dialog type 0 action. It resends on the existing connection without scanning.
     */
    public void retryBleConfig() {
        init();
        checkCharacteristicAndSend();
    }

    /**
     * Looks up service d973f2e0 and write characteristic d973f2e2 in the cached services of
     * bleDevice and sends the credentials once they are found. If either is missing nothing is
     * sent and no dialog appears. An exception shows the interrupted-network dialog.
     */
    public void checkCharacteristicAndSend() {
        try {
            Logger.debug("蓝牙配网=====", "正在为智能床配网");
            tv_show_text.setText(getResources().getString(R.string.four_net_connecting));
            List<BluetoothGattService> services = BleManager.getInstance().getBluetoothGattServices(bleDevice);
            for (BluetoothGattService bluetoothGattService : services) {
                if ("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(bluetoothGattService.getUuid().toString())) {
                    List<BluetoothGattCharacteristic> characteristics = BleManager.getInstance().getBluetoothGattCharacteristics(bluetoothGattService);
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        if ("d973f2e2-b19e-11e2-9e96-0800200c9a66".equals(characteristic.getUuid().toString())) {
                            Logger.debug("蓝牙配网=====", "find characteristic ,开始发送数据");
                            sendWifiConfig();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showBleErrorDialog(getResources().getString(R.string.tran_net_interrupt));
        }
    }

    /**
     * Set when the timeout or BLE error dialog is shown and cleared by init. Only the mDNS timeout
     * dialog checks it.
     */
    private boolean errorShown = false;

    /**
     * Single-button dialog whose confirm closes the screen. text2 is passed to the helper ahead of
     * text.
     */
    public void showConnectFailDialog(String text, String confirm, String text2) {
        DialogHelper.showTSingle(baseContext, text2, text, confirm, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * Created in restoreState. startMdnsSearch and stopMdnsSearch call it directly, while
     * stopSearching checks it for null.
     */
    private MDNS mdnsSearcher;

    private int retryTimes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blue_tooth_net;
    }


    /**
     * Dialog type 1 action. It resets state and stops the mDNS search, and on success posts an
     * event that carries searchMode.
     */
    public void stopMdnsSearch(final int searchMode) {
        init();
        mdnsSearcher.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int eventType, String info) {
                Logger.warn("+++++ stop search device success " + info);
                CloudApi.postMessageEvent(58, searchMode, "");
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                Logger.warn("+++++ stop search device fail " + errorInfo);
            }
        });
    }

    /**
     * Dialog type 2 action. It clears the counters and errorShown, so the timeout dialog can
     * appear again after another 22 callbacks without a match. The mDNS search is not stopped.
     */
    public void resetSearchState() {
        init();
    }


    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The extras are read as Serializable and cast, so they must be Strings. The password
            // is masked in the log line.
            wifiName = (String) intent.getSerializableExtra("wifiname");
            wifiPassword = (String) intent.getSerializableExtra("password");
            Logger.debug("wifi密码======", "ssid:" + wifiName + "   password:******");
        }

        // The MDNS helper is built here with the base context.
        mdnsSearcher = new MDNS(baseContext);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.activity_bg_v3)
                .navigationBarColor(R.color.activity_bg_v3)
                .init();
    }


    /**
     * Milliseconds for one full turn of the spinner. It is static, so every instance shares it.
     */
    static int rotationDuration = 1400;
    private ObjectAnimator rotateAnimator;

    /**
     * Play position saved when the animation is cancelled and restored when it starts again.
     */
    private long animPlayTime;

    @Override
    public BedBindContract.Presenter createPresenter() {
        return new BedPresenter(this);
    }

    @BindView(R.id.base_top_bar)
    RelativeLayout base_top_bar;
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    @BindView(R.id.tv_show_text)
    TextView tv_show_text;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    public void initView() {
        // The cast needs the fake status bar's parent to be a LinearLayout. Its top margin is set
        // to the status bar height.
        mFakeStatusBar = findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        lp.topMargin = ScreenUtils.getStatusBarHeight(baseContext);

        tv_title.setText(getResources().getString(R.string.blenet_connect));
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);

        // Takes whatever device is in the shared field. It may be null, which startBleConfig
        // handles by scanning for AppConstants.pendingText.
        bleDevice = AppConstants.connectedDevice;

        // Provisioning starts before the spinner, and both run from view setup.
        startBleConfig();
        setAnimation(img_juhua);
    }

    @Override
    public void onSelectAndBindBedSideFail(String msg) {
        // The presenter's failure message is shown, and confirming closes the screen.
        DialogHelper.showTips(BlueToothNetActivity.this, msg, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * Set when the mDNS path matched the bed. Together with bedFound it stops further parsing and
     * makes the disconnect handlers return early.
     */
    private boolean msdnDeviceFound = false;
    // 蓝牙通知拼接的十六进制数据
    private String receivedData = "";

    /**
     * Set when a notification frame parsed into a complete bed record.
     */
    private boolean bedFound = false;
    byte[] lastBytes = null;

    /**
     * Filled from the record's IP in the delayed bind step and stored with the bed info when the
     * bind succeeds.
     */
    private String bedIp = "";

    /**
     * Collects notification bytes into a lowercase hex buffer and tries to parse a CR LF delimited
     * JSON frame after each chunk. The bed counts as found only when Bed_MOD, Productkey,
     * Devicename, IP and Port are all present.
     */
    private void handleReceivedBytes(byte[] data) {
        // After a match, further notifications are dropped and the subscription is closed if it is
        // still on.
        if (bedFound || msdnDeviceFound) {
            Logger.info("不需要分析了");
            if (notifyEnabled) {
                toggleNotify(false);
            }
            return;
        }
        try {
            receivedData += HexUtil.encodeHexStr(data);
            Logger.info("拼接内容" + receivedData);
            // Fewer than 4 hex characters is shorter than one delimiter, so nothing is tried yet.
            if (receivedData.length() < 4) {
                return;
            }
            if (receivedData.contains("0d0a")) {
                // The hex buffer is split on the lowercase CR LF sequence, which matches the
                // lowercase output of encodeHexStr. With one piece, that piece is parsed whole.
                // With more, the last piece is parsed when the buffer ends in a delimiter, and
                // otherwise the second-to-last piece, the last one closed by a delimiter. Example:
                // "0d0aX0d0aY" splits into ["", "X", "Y"] and X is parsed. Java's split drops
                // trailing empty pieces.
                String[] dataList = receivedData.split("0d0a");
                JSONObject jsonObject;
                if (1 == dataList.length) {
                    jsonObject = new JSONObject(CommonUtils.hexDecode(dataList[0]));
                } else {
                    jsonObject = new JSONObject(CommonUtils.hexDecode(dataList[receivedData.endsWith("0d0a") ? dataList.length - 1 : dataList.length - 2]));
                }
                if (jsonObject.has("Bed_MOD") && jsonObject.has("Productkey") && jsonObject.has("Devicename") && jsonObject.has("IP") && jsonObject.has("Port")) {
                    Logger.info("通过ble发现设备===============" + jsonObject.toString());
                    deviceJson = jsonObject;
                    // bedFound is set before onBedDiscovered so later chunks are ignored, and
                    // notifications are switched off afterwards.
                    bedFound = true;
                    onBedDiscovered(jsonObject);
                    toggleNotify(false);
                    return;
                }
            }
        } catch (Exception e) {
            // A parse error ends here and leaves the buffer intact, so the next chunk extends it
            // and parsing is tried again.
            bedFound = false;
            return;
        }
    }

    /**
     * Schedules the bind step 5 seconds later on the main thread. It returns early without a
     * presenter or record, and it clears the shared connected device before scheduling.
     */
    private void onBedDiscovered(final JSONObject deviceInfo) {
        if (presenter == null) {
            return;
        }
        if (deviceInfo == null) {
            return;
        }
        // A record without Devicename makes getString throw. The exception is only logged and the
        // method carries on.
        try {
            String devicename = deviceInfo.getString("Devicename");
            if (devicename == null) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppConstants.connectedDevice = null;
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bed_MOD picks the next step: 3 opens side selection with the device id and
                    // IP, 0 and 1 bind with side 0, 2 binds with side 1, and any other value does
                    // nothing. Example: Bed_MOD "2" calls selectAndBindBedSide with side 1.
                    int bed_mod = Integer.parseInt(deviceInfo.getString("Bed_MOD"));
                    bedIp = deviceInfo.getString("IP");
                    BleSearchBean bleSearchBean = new BleSearchBean();
                    bleSearchBean.device_id = deviceInfo.getString("Devicename");
                    bleSearchBean.ip = bedIp;
                    if (bed_mod == 3) {
                        ActivityNavigator.startActivityWithJson(BlueToothNetActivity.this, SelectBedSideActivity.class, JsonUtils.toJson(bleSearchBean));
                    } else if (bed_mod == 0) {
                        presenter.selectAndBindBedSide(false, UserManager.getInstance().getUser().phone, deviceInfo.getString("Devicename"), 0, getApplicationContext());
                    } else if (bed_mod == 1) {
                        presenter.selectAndBindBedSide(false, UserManager.getInstance().getUser().phone, deviceInfo.getString("Devicename"), 0, getApplicationContext());
                    } else if (bed_mod == 2) {
                        presenter.selectAndBindBedSide(false, UserManager.getInstance().getUser().phone, deviceInfo.getString("Devicename"), 1, getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * Matches mDNS results against the expected bed. Smart mode must be on, Productkey must equal
     * a fixed key, and Devicename must equal AppConstants.pendingText. The first match starts
     * onBedDiscovered; otherwise the call counts toward the timeout.
     */
    private void handleMsdnScanResult(String data) {
        Logger.info("别吓我啊" + data);
        if (msdnDeviceFound || bedFound) {
            return;
        }
        try {
            String scan_id = (String) SpUtils.get(baseContext, "scan_id", "");
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // The mode check runs for each entry, so with smart mode off no entry matches and
                // every callback counts toward the timeout.
                if (CommonUtils.isSmartMode(baseContext)) {
                    if (obj.has("Productkey") && "YOUR_PRODUCT_KEY".equals(obj.getString("Productkey"))) {
                        if (obj.has("Devicename") && AppConstants.pendingText.equals(obj.get("Devicename"))) {
                            Logger.info("通过msdn发现设备===============" + JsonUtils.toJson(jsonArray));
                            deviceJson = obj;
                            onBedDiscovered(obj);
                            msdnDeviceFound = true;
                            return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse error also falls through to here, so malformed results count too. Example: the
        // 22nd counted callback makes searchCount 22, which passes 21.
        ++searchCount;
        if (searchCount > 21 && !errorShown) {
            showSearchTimeoutDialog("智能床搜索超时");
        }
    }


    /**
     * Code 0 means the write succeeded: configSent is set and the mDNS search starts. Any other
     * code shows the BLE error dialog.
     */
    private void onConfigWriteResult(int code) {
        if (code == 0) {
            if (!configSent) {
                configSent = true;
            }
            startMdnsSearch();
        } else {
            showBleErrorDialog("蓝牙配网中断，请重新配网");
        }
    }

    private JSONObject deviceJson;


    //绑定结果
    @Override
    public void onSelectAndBindBedSideSuccess(final SelectAndBindBedSideBean response) {
        Logger.debug("选边绑定接口======", "" + JsonUtils.toJson(response));
        ActivityNavigator.startActivityWithJson(this, SelectThickNessActivity.class, JsonUtils.toJson(response));

        // The LAN address from the discovered record is attached to the bed info before it is
        // saved, and the device id is stored separately in preferences.
        response.bed_info.ip_address = bedIp;
        SpUtils.put(baseContext, "deviceid2", response.bed_info.device_id + "");

        Logger.debug("神奇的IP==================", bedIp + "");
        UserManager.getInstance().saveBedInfo(response.bed_info);
        // Code 7 is the value onEventBusMessage reacts to by finishing.
        EventBus2.post(new EventMessage<>(7, ""));
        finish();
    }

    /**
     * This and the following View2 callbacks are left empty. This screen acts only on the bind
     * success and failure results.
     */
    @Override
    public void showError(String msg, int code) {

    }

    @Override
    public void onUserInfoSuccess(UserInfoBean userInfo) {

    }

    @Override
    public void onAllBedSuccess(ArrayList<BleSearchBean> list) {

    }

    @Override
    public void onHomeDataSuccess(ManPageInfo info) {

    }

    @Override
    public void onSleepDiaryMonthSuccess(SleepDiaryMonth month) {

    }

    @Override
    public void onUnselectBedSideSuccess(EmptyObj obj) {

    }

    @Override
    public void onModifySleepDiarySuccess(EmptyObj response) {

    }

    @Override
    public void onModifyBedPadThickSuccess(EmptyObj obj) {

    }

    @Override
    public void onCareApplySuccess(EmptyObj obj) {

    }

    @Override
    public void openCustomerService() {

    }

    @Override
    public void onFeedbackSuccess(EmptyObj obj) {

    }

    @Override
    public void onSleepDaySuccess(SleepDayV7 sleepDay) {

    }

    @Override
    public void onSleepDiaryDaySuccess(SleepDiaryDay day) {

    }

    public void onUserInfoUpdated(UserInfoBean userInfo) {

    }

    public void onUserInfoChanged(UserInfoBean userInfo) {

    }

    @Override
    public void onQrCodeAuthorizationSuccess(EmptyObj obj, String msg) {

    }

    @Override
    public void onVersionSuccess(AppVersion version) {

    }

    @Override
    public void onBedInfoSuccess(BedInfo info) {

    }

    @Override
    public void onFocusListSuccess(ArrayList<UserFocusBean> list) {

    }

    @Override
    public void onUserFocusSuccess(ArrayList<UserFocusBean> list) {

    }

    @Override
    public void onAllBedTypeSuccess(ArrayList<BedType> list) {

    }

    @Override
    public void onRefreshTokenSuccess(LoginRespons response) {

    }

    @Override
    public void onSelectBedSideInfoSuccess(SelectAndBindBedSideBean bean) {

    }

    @Override
    public void onModifyBedInfoSuccess(SelectAndBindBedSideBean bean) {

    }

    @OnClick({
            R.id.iv_back,
    })
    public void onViewClicked(View view) {

        // The back arrow closes the screen. The searches and the connection then stop through
        // onPause.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // After the base teardown, BLE and mDNS work is released and the spinner is stopped with
        // its play time kept.
        super.onDestroy();
        // 释放蓝牙资源并停止mdns搜索
        releaseResources();
        cancelRotateAnimation();
    }

    /**
     * Stops searching, disconnects bleDevice and every other connection, and destroys the
     * BleManager instance. Each stage catches its own exception, so one failure does not skip the
     * next.
     */
    public void releaseResources() {
        try {
            stopSearching();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bleDevice != null) {
                BleManager.getInstance().disconnect(bleDevice);
            }
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns notifications on characteristic d973f2e1 of service d973f2e0 on or off for the device
     * held in AppConstants.connectedDevice. bleDevice is overwritten with that value first.
     */
    private void toggleNotify(boolean open) {

        bleDevice = AppConstants.connectedDevice;

        if (open) {
            Logger.info("广播打开咯");
            BleManager.getInstance().notify(
                    bleDevice,
                    "d973f2e0-b19e-11e2-9e96-0800200c9a66",
                    "d973f2e1-b19e-11e2-9e96-0800200c9a66",
                    new BleNotifyCallback() {

                        @Override
                        public void onNotifySuccess() {
                            // notifyEnabled is set only once the library confirms the
                            // subscription. A failure is only logged.
                            notifyEnabled = true;
                            Logger.info("sssssssssssss");
                        }

                        @Override
                        public void onNotifyFailure(final BleException exception) {
                            Logger.info("fffffffffff");
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Logger.info("收到广播了" + HexUtil.encodeHexStr(data));
                            // Every changed value goes to handleReceivedBytes, which does the
                            // framing and parsing.
                            handleReceivedBytes(data);
                        }
                    });
        } else {
            BleManager.getInstance().stopNotify(
                    bleDevice,
                    "d973f2e0-b19e-11e2-9e96-0800200c9a66",
                    "d973f2e1-b19e-11e2-9e96-0800200c9a66");
            // The flag is cleared right after the stop request, without waiting for a
            // confirmation.
            notifyEnabled = false;
            Logger.info("close stopNotify");
        }
    }

    /**
     * start begins from zero, so the saved position is applied afterwards to continue where cancel
     * left off.
     */
    private void startRotateAnimation() {
        rotateAnimator.start();
        rotateAnimator.setCurrentPlayTime(animPlayTime);
    }

    /**
     * The null check covers a call before setAnimation has built the animator.
     */
    private void cancelRotateAnimation() {
        if (rotateAnimator != null) {
            animPlayTime = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onPause() {
        // resumed is cleared before the base pause runs, so callbacks fired while stopping are
        // ignored. stopSearching then ends mDNS, notifications, the connection and any scan.
        setResumed(false);
        super.onPause();
        stopSearching();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the flag is set here. The provisioning flow is not restarted after a pause.
        setResumed(true);
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Stops each piece of ongoing work in turn, each in its own try block: the mDNS browse,
     * notifications, the connection to bleDevice and any running scan.
     */
    public void stopSearching() {
        Logger.info("stop mdns");
        stopped = true;
        try {
            if (mdnsSearcher != null) {
                mdnsSearcher.stopSearchDevices(new SearchDeviceCallBack() {
                    @Override
                    public void onSuccess(int eventType, String info) {
                        Logger.info("+++++ stop search device success " + info);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorInfo) {
                        Logger.info("+++++ stop search device fail " + errorInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (notifyEnabled) {
            toggleNotify(false);
        }

        try {
            if (BleManager.getInstance().isConnected(bleDevice)) {
                BleManager.getInstance().disconnect(bleDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (BleManager.getInstance().getScanSate().getCode() != -1) {
                BleManager.getInstance().cancelScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the rotation animator once for the given view: 0 to 360 degrees in rotationDuration,
     * linear, with repeat count -1, which ObjectAnimator treats as infinite.
     */
    public void setAnimation(View view) {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
            rotateAnimator.setDuration(rotationDuration);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(-1);
        }
        startRotateAnimation();
    }

    /**
     * Two-button dialog whose type picks the confirm action: 0 resends, 1 stops mDNS, 2 resets the
     * search state, 3 reconnects, and other values do nothing. Cancel always closes the screen.
     */
    public void showRetryDialog(String msg, String cancel, String confirm, int type) {
        DialogHelper.showGobindDialog(baseContext, msg, cancel, confirm, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                switch (type) {
                    case 0:
                        retryBleConfig();
                        break;
                    case 1:
                        stopMdnsSearch(0);
                        break;
                    case 2:
                        resetSearchState();
                        break;
                    case 3:
                        retryConnect();
                        break;
                }
            }
        }, new DialogHelper.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    /**
     * Clears only the configuration rescan count. readScanRetryCount keeps its value.
     */
    private void clearScanRetryCount() {
        try {
            scanRetryCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Read-phase scan after provisioning. It uses the same exact-name rule and 18 s timeout as the
     * configuration scan, but a match leads to reconnectAfterRestart. It does not cancel a running
     * scan itself; resetBleAndScan does that before calling it.
     */
    private void scanForReadDevice(final String name) {
        Logger.debug("蓝牙配网=====", "搜索设备read");
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, name)
                .setScanTimeOut(18000L)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Logger.debug("蓝牙配网=====", "start read scan");
                // Cleared at each scan start so a rescan can match the device again.
                readDeviceFound = false;
            }

            @Override
            public void onScanning(final BleDevice device) {
                if (name.equals(device.getName())) {
                    if (!readDeviceFound) {
                        Logger.debug("蓝牙配网=====", "find read device");
                        BleManager.getInstance().cancelScan();
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                readDeviceFound = true;
                                // As in the configuration scan, the connection starts 100 ms after
                                // cancelling, and connectFailCount restarts at zero for the read
                                // connection.
                                connectFailCount = 0;
                                reconnectAfterRestart(device);
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Logger.debug("蓝牙配网=====", "finish read scan");
                // Up to five rescans follow empty read scans. The disconnect handler zeroes
                // readScanRetryCount before this phase starts. After that count, only
                // scanRetryCount is cleared and no new scan begins.
                if (scanResultList.size() == 0 && !readDeviceFound && resumed) {
                    readScanRetryCount++;
                    // Example: empty results one to five each rescan. The sixth raises the count
                    // to 6 and goes to clearScanRetryCount.
                    if (readScanRetryCount <= 5) {
                        resetBleAndScan(false, name);
                    } else {
                        clearScanRetryCount();
                    }
                }
            }
        });
    }

}
