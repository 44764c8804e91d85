/*
 * Runs Bluetooth Wi-Fi provisioning for a bed device and then registers a care request for it. It
 * scans for the device by name, connects, and writes the Wi-Fi name and password in a 0D0A…0A0D
 * frame to one GATT characteristic; a successful write starts an mDNS search for _easylink._tcp
 * services. If the device then drops the link, a second scan reconnects and subscribes to a notify
 * characteristic, buffering hex chunks until a JSON record with the bed fields arrives. Either
 * that record or a matching mDNS entry goes to setPicBack, which opens the bed-side screen for
 * mode 3 or sends a care request whose success opens the nickname screen. Shared flags and retry
 * counters decide which callback acts, and init() clears them before each fresh attempt.
 */
package com.cyrolix.smartbed.bed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityNavigator;
import unnamed.AppConstants;
import unnamed.CloudApi;
import unnamed.CloudLoveContract;
import unnamed.CloudLovePresenter;
import unnamed.CommonUtils;
import unnamed.DialogHelper;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.Logger;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;
import io.fogcloud.fog_mdns.api.MDNS;
import unnamed.PayloadCodec;
import unnamed.ScreenUtils;
import unnamed.SpUtils;
import unnamed.StatusBarUtils;
import unnamed.UserManager;

/**
 * Acts as the view for CloudLovePresenter. Of the view callbacks, only onCareReplySuccess and
 * onBack do anything here.
 */
public class CloudLoveForBlueToothNetActivity extends BaseMvpActivity<CloudLoveContract.Presenter> implements CloudLoveContract.View {
    @BindView(R.id.base_top_bar)
    public RelativeLayout base_top_bar;
    @BindView(R.id.tv_show_text)
    public TextView tv_show_text;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.fake_status_bar)
    public View mFakeStatusBar;
    public String wifiname = "";
    public String password = "";
    public BleDevice bleDevice;
    @BindView(R.id.img_juhua)
    public ImageView img_juhua;
    /**
     * Counts empty read-phase scan rounds. scanRead stops rescanning once it passes 5.
     */
    public int readnum = 0;
    /**
     * Counts empty first-phase scan rounds. scanOther checks it with a post-increment against 5.
     */
    public int rescannum = 0;
    /**
     * Set inside the delayed runnable once a read-phase match is acted on, which blocks further
     * matches in that round. It is cleared at each read scan start, and by init only when
     * skipDisConnect was false.
     */
    public boolean reading = false;
    /**
     * Set when the first-phase scan has found and is connecting to the device. It blocks further
     * matches and suppresses both the empty-scan rescan and the stopTimer dialog.
     */
    public boolean stop = false;
    /**
     * Set when an mDNS result matches. Together with successRead it silences disconnect handling,
     * notify parsing and later mDNS results.
     */
    public boolean findBed = false;
    public BleSearchBean bedBean;
    /**
     * Last accepted device record, from either the notify path or the mDNS path.
     */
    public JSONObject jsonObject;
    /**
     * Duration in milliseconds of one full turn of the loading icon.
     */
    public static int calltime = 1000;
    public ObjectAnimator rotateAnimation;
    /**
     * Play time saved by stopRotate, so that startRotate can resume the spin at the same angle.
     */
    public long effectTime;
    public MDNS mdnsHelper;
    /**
     * Hex text of all notification chunks received so far. Only init clears it, so later chunks
     * are parsed together with earlier ones.
     */
    public String data = "";
    /**
     * True once a notify record with all required keys has been accepted.
     */
    public boolean successRead = false;
    public byte[] bytes = null;
    public int mdnsFlag;
    public String ip = "";
    /**
     * True after the config write succeeds. It switches onDisConnected from the retry dialog to
     * the read-phase rescan, and init does not clear it.
     */
    public boolean connected = false;
    public int connectedReadNum = 0;
    /**
     * True while the notify subscription is active. It is checked before unsubscribing.
     */
    public boolean isNotify = false;
    public boolean isDestroy = false;
    /**
     * Scan-finished and disconnect callbacks retry only while this is true. onPause clears it.
     */
    public boolean resumed = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_blue_tooth_net;
    }

    @Override
    public CloudLoveContract.Presenter createPresenter() {
        return new CloudLovePresenter(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    /**
     * Reads the extras with getSerializableExtra and casts them to String, so a missing extra
     * yields null and replaces the empty default.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        Intent i = getIntent();
        if (null != i) {
            wifiname = (String) i.getSerializableExtra("wifiname");
            password = (String) i.getSerializableExtra("password");
            // Only the SSID is logged; the password is masked.
            Logger.debug("wifi密码======", "ssid:" + wifiname + "   password:******");
        }
        // The helper is used by searchEasyLink, retryEasyLinkSend and stopEasyLink; stopEasyLink
        // checks it for null first.
        mdnsHelper = new MDNS(this);

    }


    /**
     * Runs when the retry dialog (code 3) is confirmed. It clears counters and flags, then
     * connects again to the device found in the first phase, which writes the config again on
     * success.
     */
    public void restartConnect() {
        tryCount = 0;//重试次数归零
        init();
        connectBle(bleDevice);
    }

    @Override
    public void setupStatusBar() {
        super.setupStatusBar();
        StatusBarUtils.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.activity_bg_v3)
                .navigationBarColor(R.color.activity_bg_v3)
                .init();
    }

    /**
     * Shared by connectBle and reconnectBle. It is reset to 0 before each scheduled connect and by
     * restartConnect.
     */
    public int tryCount = 0;

    /**
     * First-phase connection. Each reported failure increments tryCount and calls connectBle
     * again, so the fail dialog appears on the sixth failure (tryCount 6 > 5), on top of
     * BleManager's own reconnect attempts.
     */
    public final void connectBle(final BleDevice bleDeviceF) {
        tv_show_text.setText(getResources().getString(R.string.four_net_connecting));
        // Sets 3 library reconnects spaced 10000 ms apart, plus a 10 s connect timeout and a 10 s
        // operation timeout.
        BleManager.getInstance().setReConnectCount(3, 10000).setConnectOverTime(10000).setOperateTimeout(10000);
        BleManager.getInstance().connect(bleDeviceF, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Logger.debug("蓝牙配网=====","start connect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.debug("蓝牙配网=====", "fail connect");
                tryCount++;
                if (tryCount > 5) {
                    Logger.debug("蓝牙配网=====", "重连：" + tryCount + "次");
                    showFailDialogAndFinish(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
                } else {
                    connectBle(bleDeviceF);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                // Keeps onDisConnected from showing the retry dialog for this connection; a failed
                // write reports through showTryAgainDialog instead.
                skipDisConnect = true;
                Logger.debug("蓝牙配网=====", "success connect");
                // setNotify later reads the device from this shared field.
                AppConstants.connectedDevice=bleDevice;
                // Writes right after connecting. The services are looked up for the field
                // bleDevice, which the scan runnable set to this same device.
                writeConfigIfReady();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Logger.debug("蓝牙配网=====", "dis connect 设备断开连接"+tryCount);
                // Acts only while no record has arrived and the screen is resumed.
                if (!findBed && !successRead&&resumed) {
                   // connected means the write succeeded, so this drop starts the read phase
                   // instead of showing an error.
                   if(connected){
                       Logger.debug("蓝牙配网=====","发送过了");
                       rescannum=0;//归零
                       readnum=0;
                       // bleDevice here is the activity field, since the callback parameter is
                       // named device, so the read scan filters on the name found in the first
                       // phase.
                       resetAndScan(false,bleDevice.getName());
                   }else if(!skipDisConnect){
                       showRetryDialog(device, getResources().getString(R.string.tran_fail_several));
                   }
                }
            }
        });
    }

    /**
     * Confirming runs restartConnect (code 3); cancelling finishes. The device argument is not
     * used.
     */
    public final void showRetryDialog(BleDevice device, String content) {
        try {
            showActionDialog(content, getResources().getString(R.string.tran_try_again), getResources().getString(R.string.dialog_reconfig), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common entry for both scan phases. It cancels a running scan unless the scan state code is
     * -1, disconnects everything, blocks the calling thread for 100 ms, then starts the chosen
     * phase. Exceptions are printed and swallowed.
     */
    public final void resetAndScan(final boolean isScanBle, final String bleId) {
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
            if (isScanBle) {
                scanOther(bleId);
            } else {
                scanRead(bleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Read-phase connection after the device comes back. Failures and unexpected drops share
     * tryCount with a post-increment: values 0 to 3 retry, and the fifth failure (tryCount 4, 3 <
     * 4) shows the fail dialog.
     */
    public final void reconnectBle(final BleDevice bleDeviceF) {
        Logger.debug("蓝牙配网=====", "重启后蓝牙连接");
        BleManager.getInstance().setReConnectCount(3, 10000).setConnectOverTime(10000).setOperateTimeout(10000);
        BleManager.getInstance().connect(bleDeviceF, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Logger.debug("蓝牙配网=====","start connect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                if (3 < tryCount++) {
                    showFailDialogAndFinish(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
                } else {
                    reconnectBle(bleDevice);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                AppConstants.connectedDevice=bleDevice;
                // Subscribes only when service …e0 exposes characteristic …e1. The label lets the
                // inner match leave both loops.
                List<BluetoothGattService> services = gatt.getServices();
                out:
                for(BluetoothGattService s :services){
                    if("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(s.getUuid().toString())){
                        List<BluetoothGattCharacteristic> cs = s.getCharacteristics();
                        for(BluetoothGattCharacteristic c:cs){
                            if("d973f2e1-b19e-11e2-9e96-0800200c9a66".equals(c.getUuid().toString())){
                                setNotify(true);
                                break out;
                            }
                        }
                    }
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Uses the same guard as the first phase, but every drop here counts as a failed
                // attempt.
                if (!findBed && !successRead&&resumed) {
                    if (3 < tryCount++) {
                        showFailDialogAndFinish(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
                    } else {
                        reconnectBle(device);
                    }
                }
            }
        });
    }

    /**
     * Runs when the try-again dialog (code 0) is confirmed. It clears state and rewrites the
     * config on the current connection without reconnecting.
     */
    public void retryConnect() {
        init();
        writeConfigIfReady();
    }


    /**
     * Resets per-attempt state but leaves tryCount, connected and jsonObject untouched.
     * skipDisConnect is consumed: if it was set, it is cleared and reading is kept; otherwise
     * reading is cleared.
     */
    public final void init() {
        stop = false;
        findBed = false;
        successRead = false;
        data = "";
        connectedReadNum = 0;
        rescannum = 0;
        readnum = 0;
        rounds = 0;
        stopDialog = false;
        if (skipDisConnect) {
            skipDisConnect = false;
        } else {
            reading = false;
        }
    }


    /**
     * First phase: scans in 18000 ms rounds for a device whose name equals bleId, then connects to
     * it.
     */
    public final void scanOther(final String bleId) {
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setDeviceName(false, bleId).setScanTimeOut(18000).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Logger.debug("蓝牙配网=====", "start scan");
                // Each new round clears stop, so it can match again.
                stop = false;
            }

            @Override
            public void onScanning(final BleDevice result) {
                try {
                    if (bleId.equals(result.getName())) {
                        if (!stop) {
                            Logger.debug("蓝牙配网=====", "find device");
                            BleManager.getInstance().cancelScan();
                            // The connect is posted 100 ms later on the looper of the callback's
                            // thread.
                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Set before connecting, so the empty-round path and stopTimer
                                    // stay quiet from here on.
                                    stop = true;
                                    tryCount = 0;//重试次数
                                    bleDevice = result;
                                    connectBle(result);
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
                Logger.debug("蓝牙配网=====","finish scan once");
                if (scanResultList.size() == 0) {
                    if (!stop && resumed) {
                        // rescannum++ compares the old value, so values 0..4 allow five empty
                        // rescans; the sixth empty finish stops. The rescan filters on the same
                        // name.
                        if (rescannum++ < 5) {
                            Logger.debug("蓝牙配网=====", "重新搜索蓝牙：" + rescannum + "次");
                            resetAndScan(true, bleId);
                        } else {
                            // The sixth empty round ends the search with the fail dialog.
                            stopTimer();
                        }
                    }
                }
            }
        });
    }

    /**
     * Always takes the device from AppConstants.connectedDevice, so a connect success must have
     * set that field before enabling.
     */
    public final void setNotify(boolean enable) {
        bleDevice = AppConstants.connectedDevice;
        if (enable) {
            BleManager.getInstance().notify(bleDevice, "d973f2e0-b19e-11e2-9e96-0800200c9a66", "d973f2e1-b19e-11e2-9e96-0800200c9a66", new BleNotifyCallback() {
                @Override
                public void onCharacteristicChanged(final byte[] data) {
                    // Each notification chunk is appended and parsed in parseBedConfig.
                    parseBedConfig(data);
                }

                @Override
                public void onNotifySuccess() {
                    // Marks the subscription active, so later paths know to stop it.
                    isNotify = true;
                }

                @Override
                public void onNotifyFailure(BleException exception) {

                }
            });
        } else {
            BleManager.getInstance().stopNotify(bleDevice, "d973f2e0-b19e-11e2-9e96-0800200c9a66", "d973f2e1-b19e-11e2-9e96-0800200c9a66");
            isNotify = false;
        }
    }


    /**
     * Read phase after the write: scans for the same name and hands the first match to
     * reconnectBle.
     */
    public final void scanRead(final String bleId) {
        Logger.debug("蓝牙配网=====", "搜索设备read");
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setDeviceName(false, bleId).setScanTimeOut(18000).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Logger.debug("蓝牙配网=====", "start read scan");
                // Cleared at each scan start, so each round acts on at most one match.
                reading = false;
            }

            @Override
            public void onScanning(final BleDevice result) {
                if (bleId.equals(result.getName())) {
                    if (!reading) {
                        Logger.debug("蓝牙配网=====", "find read device");
                        BleManager.getInstance().cancelScan();
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reading = true;
                                // The read phase starts with a fresh retry count for reconnectBle.
                                tryCount = 0;
                                reconnectBle(result);
                            }
                        }, 100);

                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Logger.debug("蓝牙配网=====", "finish read scan");
                if (scanResultList.size() == 0 && !reading&&resumed) {
                    // readnum is cleared only by init(), stopTimer() and the post-write
                    // disconnect. Up to 5, every empty read scan starts another read scan;
                    // after that, only rescannum is cleared.
                    readnum++;
                    if (readnum <= 5) {
                        resetAndScan(false, bleId);
                    } else {
                        resetRescanCount();
                    }
                }
            }
        });

    }


    /**
     * Reached only from scanOther after the sixth empty round. Unless stop is set, it clears both
     * scan counters and shows the fail dialog, whose confirm finishes.
     */
    public final void stopTimer() {
        if (!stop) {
            try {
                rescannum = 0;
                readnum = 0;
                showFailDialogAndFinish(getResources().getString(R.string.tran_ble_con_fail), getResources().getString(R.string.dialog_reconfig), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once read scans are exhausted. It only clears rescannum and starts nothing.
     */
    public final void resetRescanCount() {
        try {
            rescannum = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects notification chunks as hex text until some frame decodes to a JSON object with all
     * five required keys. After success, or after an mDNS match, any further chunk only turns
     * notifications off.
     */
    public final void parseBedConfig(final byte[] data2) {
        if (!successRead && !findBed) {
            try {
                final String s = HexUtil.encodeHexStr(data2);
                data += s;
                // Fewer than four hex characters cannot hold the marker, so it waits for more.
                if (data.length() < 4) {
                    return;
                } else {
                    // The "0d0a" marker is matched in lowercase, so this depends on the case
                    // HexUtil.encodeHexStr produces. Java's split drops trailing empty pieces. A
                    // single piece is decoded as is; otherwise the last piece when the data ends
                    // in the marker, else the second-to-last piece. For example, "aa0d0abb0d0acc"
                    // splits into ["aa","bb","cc"] and decodes "bb"; "0d0abb0d0a" splits into
                    // ["","bb"] and decodes "bb".
                    if (data.contains("0d0a")) {
                        String[] datas = data.split("0d0a");
                        JSONObject jsonObject;
                        if (1 == datas.length) {
                            String decodeHexStr = CommonUtils.hexDecode(datas[0]);
                            jsonObject = new JSONObject(decodeHexStr);
                        } else {
                            String decodeHexStr1 = CommonUtils.hexDecode(datas[data.endsWith("0d0a") ? datas.length - 1 : datas.length - 2]);
                            jsonObject = new JSONObject(decodeHexStr1);
                        }
                        // A record missing any of the five keys is ignored, and the next chunk
                        // reparses the whole buffer.
                        if (jsonObject.has("Bed_MOD") && jsonObject.has("Productkey") && jsonObject.has("Devicename") && jsonObject.has("IP") && jsonObject.has("Port")) {
                            this.jsonObject = jsonObject;
                            successRead = true;
                            setPicBack(jsonObject);
                            // Notifications stop once a record has been accepted.
                            setNotify(false);
                        }
                    }
                }
            } catch (Exception e) {
                // Bad hex or an incomplete JSON frame lands here. The buffer is kept so later
                // chunks can complete it.
                successRead = false;
            }
        } else {
            // Late notifications after success unsubscribe if the subscription is still active.
            if (isNotify) {
                setNotify(false);
            }
        }
    }

    /**
     * Shared end point of the notify path and the mDNS path. It builds bedBean on the UI thread
     * and routes on Bed_MOD.
     */
    public final void setPicBack(final JSONObject jsonObject) {
        // Clears the shared device reference before the UI work runs.
        AppConstants.connectedDevice=null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bed_MOD is read as a string and parsed. A non-numeric value throws, the
                    // exception is only printed, and nothing navigates.
                    int mode = Integer.parseInt(jsonObject.getString("Bed_MOD"));
                    ip = jsonObject.getString("IP");
                    bedBean = new BleSearchBean();
                    bedBean.device_id = jsonObject.getString("Devicename");
                    bedBean.ip = ip;
                    bedBean.bed_mode = mode;
                    // Mode 3 opens side selection with bedBean as JSON and finishes. Any other
                    // mode sends the care request from here.
                    if (mode == 3) {
                        ActivityNavigator.startActivityWithExtra(CloudLoveForBlueToothNetActivity.this, CloudLoveForSelectBedSideActivity.class, JsonUtils.toJson(bedBean));
                        finish();
                    } else {
                        CareReplyBean bean = new CareReplyBean();
                        bean.setApply_account(UserManager.getInstance().getUser().phone);
                        bean.setDevice_id(bedBean.device_id);
                        // For example, mode 2 gives "1", while mode 1 or any other value gives
                        // "0".
                        bean.setBed_side(String.valueOf(mode == 2 ? 1 : 0));
                        // The reply arrives in onCareReplySuccess.
                        presenter.sendCareApply(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView() {
        //第一步：设置mFakeStatusBar的高属性值，StatusBar的实际高度
        mFakeStatusBar = (View) findViewById(R.id.fake_status_bar);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        mLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);

        tv_title.setText(getResources().getString(R.string.nick_add_care));
        base_top_bar.setBackgroundColor(Color.TRANSPARENT);
        // When no device was stored, startNetConfig scans for the name in AppConstants.pendingText
        // instead.
        bleDevice = AppConstants.connectedDevice;
        // Provisioning starts from initView, and startNetConfig sets resumed itself because the
        // scan callbacks check it.
        startNetConfig();
        setAnimation(img_juhua);
    }

    /**
     * Marks the screen resumed, resets state, and starts the first-phase scan by device name.
     */
    public final void startNetConfig() {
        Logger.debug("", "");
        setResumed(true);
        try {
            init();
            if (bleDevice != null) {
                resetAndScan(true, bleDevice.getName());
            } else {
                resetAndScan(true, AppConstants.pendingText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also repeats stopEasyLink, which onPause has already run, before destroying the
        // BleManager state.
        releaseBle();
        stopRotate();
    }

    /**
     * Saves the play time before cancelling, so startRotate can continue from it.
     */
    public final void stopRotate() {
        if (rotateAnimation != null) {
            effectTime = rotateAnimation.getCurrentPlayTime();
            rotateAnimation.cancel();
        }
    }


    /**
     * Clears resumed first so pending callbacks stop retrying, then stops the search, notify,
     * connection and scan. onResume restores only the flag.
     */
    @Override
    public void onPause() {
        setResumed(false);
        super.onPause();
        stopEasyLink();
    }


    @Override
    public void onEmptyResult(EmptyObj empty) {
    }

    @Override
    public void onBack() {
        // Opens the add-friends screen and closes this one.
        ActivityNavigator.startActivity(CloudLoveForBlueToothNetActivity.this, AddFriendsActivity.class);
        finish();
    }

    @Override
    public void onCloudLoveListLoaded(ArrayList<CloudLoveBean> lists) {

    }

    @Override
    public void showBleDevices(ArrayList<BleSearchBean> lists) {

    }

    @Override
    public void showCloudLoveMy(CloudLoveMyBean myCloudLoveBeans) {


    }

    @Override
    public void hideLoading3() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMyCloudLove(MyCloudLoveBean myCloudLoveBean) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onLoadStart() {

    }

    /**
     * bedBean was built in setPicBack. The nickname screen gets mode 0 and bedBean as JSON,
     * including the returned care id.
     */
    @Override
    public void onCareReplySuccess(CareReply bean) {
        bedBean.device_care_id=bean.device_care_id;
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 0);
        bundle.putString("obj", JsonUtils.toJson(bedBean));
        launchActivityWithBundle(CloudLoveForSetBedNickActivity.class, bundle);
        finish();
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onCareReplyLoaded(CareReply careReply, LoveMyBean careReply1) {
    }


    /**
     * Creates the animator only once: a linear 0 to 360 degree spin lasting calltime ms per turn,
     * repeating forever.
     */
    public void setAnimation(View iv_icon) {
        if (null == rotateAnimation) {
            rotateAnimation = ObjectAnimator.ofFloat(iv_icon, "rotation", 0f, 360f);
            rotateAnimation.setDuration(calltime);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }
        startRotate();
    }

    /**
     * Seeking after start resumes the saved point. For example, an effectTime of 2500 ms is 500 ms
     * into a 1000 ms turn, so the icon restarts at 180 degrees.
     */
    public final void startRotate() {
        rotateAnimation.start();
        rotateAnimation.setCurrentPlayTime(effectTime);
    }


    /**
     * Each found-devices callback passes the JSON array text to onDeviceList; a failure posts
     * event 144 with value 1.
     */
    public void searchEasyLink() {
        mdnsHelper.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onDevicesFind(int type, org.json.JSONArray data) {
                super.onDevicesFind(type, data);
                onDeviceList(data.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                CloudApi.postMessageEvent(144, 1, "");
            }

            @Override
            public void onSuccess(int code, String msg) {
                super.onSuccess(code, msg);

            }
        });
    }




    /**
     * Only stops discovery and does not restart it. Event 58 carries i once the search has
     * stopped.
     */
    public void retryEasyLinkSend(final int i) {
        init();
        mdnsHelper.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(int code, String msg) {
                CloudApi.postMessageEvent(58, i, "");
            }
        });
    }

    /**
     * Runs when the timeout dialog (code 2) is confirmed. It clears rounds and stopDialog through
     * init, so another 22 unmatched results are needed before that dialog returns.
     */
    public void resetState() {
        init();
    }


    /**
     * Writes the config only if service …e0 has characteristic …e2. If either is absent the loops
     * end without a write or a message; an exception shows the try-again dialog.
     */
    public void writeConfigIfReady() {
        try {
            Logger.debug("蓝牙配网=====", "正在为智能床配网");
            tv_show_text.setText(getResources().getString(R.string.four_net_connecting));
            List<BluetoothGattService> gattServices = BleManager.getInstance().getBluetoothGattServices(bleDevice);
            out:for (BluetoothGattService s : gattServices) {
                if ("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(s.getUuid().toString())) {
                    List<BluetoothGattCharacteristic> characteristics = BleManager.getInstance().getBluetoothGattCharacteristics(s);
                    for (BluetoothGattCharacteristic c : characteristics) {
                        if ("d973f2e2-b19e-11e2-9e96-0800200c9a66".equals(c.getUuid().toString())) {
                            Logger.debug("蓝牙配网=====", "find characteristic ,开始发送数据");
                            writeConfig();
                            break out;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showTryAgainDialog(getResources().getString(R.string.tran_net_interrupt));
        }
    }

    /**
     * Single-button dialog whose confirm finishes the activity. goWhere is passed straight to
     * DialogHelper.
     */
    public void showFailDialogAndFinish(String title, String contentStr, String goWhere) {
        DialogHelper.showTSingle(this, goWhere, title, contentStr, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * Stops the mDNS search, notify, connection and scan, each in its own guard so one failure
     * does not skip the rest.
     */
    public void stopEasyLink() {
        isDestroy = true;
        try {
            if (null != mdnsHelper) {
                mdnsHelper.stopSearchDevices(new SearchDeviceCallBack() {
                    @Override
                    public void onFailure(int code, String msg) {
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                    }
                });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (isNotify) {
            setNotify(false);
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


    public final void writeConfig() {
        try {
            //帧格式：0D0A + 编码后的配网内容 + 0A0D
            String data = PayloadCodec.encode("ssid:" + wifiname + "pwd:" + password);
            data = "0D0A" + data + "0A0D";
            // The markers and the encoded payload are joined as hex text and converted to bytes in
            // one step.
            final byte[] hex = HexUtil.hexStringToBytes(data);
            BleManager.getInstance().write(bleDevice,"d973f2e0-b19e-11e2-9e96-0800200c9a66","d973f2e2-b19e-11e2-9e96-0800200c9a66", hex, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    // Success moves on to the mDNS search; failure shows the try-again dialog.
                    onWriteResult(0);
                    Logger.debug("蓝牙配网=====", "success 发送配网指令成功" + HexUtil.formatHexString(justWrite, true));
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    onWriteResult(1);
                    Logger.debug("蓝牙配网=====", "FAIL 发送配网指令失败" + exception.getDescription());
                }
            });

        } catch (Exception e) {
            // An exception here is only logged, with no dialog.
            Logger.debug("蓝牙配网=====", "FAIL 发送配网指令失败 try catch了");
        }
    }

    /**
     * Full teardown used by onDestroy: stops the search and notify, disconnects, then destroys the
     * BleManager state.
     */
    public void releaseBle() {
        try {
            stopEasyLink();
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


    public final void onWriteResult(int flag) {
        if (flag == 0) {
            // Recording the write lets a following disconnect start the read phase.
            connected=true;
            searchEasyLink();
        } else {
            showTryAgainDialog("蓝牙配网中断，请重新配网");
        }

    }

    public boolean skipDisConnect = false;

    /**
     * mDNS搜索设备结果回调
     *
     * @param data
     */
    public final void onDeviceList(String data) {
        // Results are ignored once either path has accepted a record.
        if (findBed || successRead) {
            return;
        }
        JSONArray jsonArray;
        try {
            String bedName=(String)SpUtils.get(this,"scan_id","");
            jsonArray = new JSONArray(data);
            boolean isFindBed = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // An entry matches only in smart mode, with the expected Productkey and a
                // Devicename equal to AppConstants.pendingText.
                if (CommonUtils.isSmartMode(this) && obj.has("Productkey") && "YOUR_PRODUCT_KEY".equals(obj.getString("Productkey")))
                {
                    if (obj.has("Devicename")&&AppConstants.pendingText.equals(obj.get("Devicename"))) {
                        jsonObject = obj;
                        setPicBack(obj);
                        isFindBed = true;
                        break;
                    }
                }
            }
            if (isFindBed) {
                findBed=true;
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every callback without a match counts, including one whose JSON fails to parse. The 22nd
        // such callback (rounds 22 > 21) shows the timeout dialog, once until init clears
        // stopDialog.
        rounds++;
        if (rounds > 21) {
            if (!stopDialog) {
                showTimeoutDialog("智能床搜索超时");
            }
        }
    }

    /**
     * Reset by init, and counted only on results without a match.
     */
    public int rounds = 0;              //mDNS搜索设备轮询次数
    /**
     * Set when the try-again or timeout dialog is shown, and it keeps the timeout dialog from
     * showing again.
     */
    public boolean stopDialog = false;

    /**
     * Its confirm maps to resetState (code 2), and cancel finishes.
     */
    public final void showTimeoutDialog(String msg) {
        stopDialog = true;
        try {
            String mactione = getResources().getString(R.string.dialog_reconfig);
            String mtitle = "继续等待";
            showActionDialog(msg, mtitle, mactione, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps confirm codes: 0 rewrites on the current connection, 1 stops the mDNS search and posts
     * event 58, 2 only resets state, 3 reconnects and rewrites. Any cancel finishes the activity.
     */
    public void showActionDialog(String msg, String mtitle, String mactione, final int code) {
        DialogHelper.showGobindDialog(this, msg, mtitle, mactione, new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
                switch (code) {
                    case 0:
                        retryConnect();
                        break;
                    case 1://mdns
                        retryEasyLinkSend(0);
                        break;
                    case 2:
                        resetState();
                        break;
                    case 3:
                        restartConnect();
                        break;
                    default:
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
     * Its confirm maps to retryConnect (code 0). Setting stopDialog also keeps the mDNS timeout
     * dialog from stacking on top.
     */
    public final void showTryAgainDialog(String msg) {
        Logger.debug("蓝牙配网=====", "please try to connect ble again");
        stopDialog = true;
        String mactione = getResources().getString(R.string.tran_try_again);
        String mtitle = getResources().getString(R.string.dialog_reconfig);
        String content = msg;
        showActionDialog(content, mactione, mtitle, 0);
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setResumed(true);
    }

    @Override
    public void onEventBusMessage(EventMessage message) {
        // Event code 50 closes this screen.
        if (message.getCode() == 50) {
            finish();
        }
    }


}
