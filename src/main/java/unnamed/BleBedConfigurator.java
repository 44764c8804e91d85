/*
 * Provisions a bed's Wi-Fi over BLE and then binds it to the logged-in account. connectDevice
 * connects and checkGattAndWrite writes an SSID/password frame, which posts event 143 and starts
 * an mDNS search whose results come back as event 18. When the device then drops the BLE link, it
 * is found again by name through scanForDeviceName and reconnectAfterRestart, and a notification
 * stream is parsed for a device-info JSON frame that triggers sendBindRequest. Asynchronous
 * replies come back through onEvent, which routes them by event type, and shared flags such as
 * deviceInfoReceived, bindSucceeded and running coordinate the callbacks. Call resetState before a
 * new attempt and setRunning(true) so that disconnects and empty scans lead to retries.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.activity.SelectBedTypeActivity2;
import com.cyrolix.smartbed.activity.SelectThicknessActivity;
import com.cyrolix.smartbed.activity.SelectWeightThickness;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.entity.v2.AppUser2;

import io.fogcloud.fog_mdns.api.MDNS;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

public class BleBedConfigurator {
    public Context context;
    public BindView2 view;
    public BedRepository bedSelectDao;
    public BedDataStore bedInfoDao;
    public UserRealmRepository userDao;
    public AppUser2 user;
    public io.realm.Realm realm;
    /**
     * Credentials sent to the device; empty defaults are replaced by the constructor arguments.
     */
    public String wifiPassword = "";
    public String wifiSsid = "";
    /**
     * True in smart mode; only then are the Realm instance and repositories below created.
     */
    public boolean loggedIn = false;
    /**
     * Counts mDNS start failures (event 144, status 1); showSearchMissing fires on every third
     * one.
     */
    public int scanMissCount = 0;
    /**
     * Counts mDNS result batches with no matching bed; the timeout dialog fires at 22.
     */
    public int scanRetryCount = 0;
    /**
     * Set by the timeout, missing and interrupted dialogs so onScanResponse stops re-showing the
     * timeout; cleared only by resetState.
     */
    public boolean errorShown = false;
    /**
     * Set on a successful first connection so a later disconnect before searchStarted is ignored
     * rather than reported; resetState consumes it in place of clearing scanActive.
     */
    public boolean pendingScan = false;
    /**
     * Guards scanForDeviceName so only the first matching advertisement starts
     * reconnectAfterRestart.
     */
    public boolean scanActive = false;
    /**
     * Guards scanForDevice the same way and stops resetScanCounters from zeroing counters once a
     * device is found.
     */
    public boolean deviceFound = false;
    /**
     * Set when the Wi-Fi write succeeded; from then on a BLE disconnect means the device went to
     * join Wi-Fi, so onDisConnected rescans by name.
     */
    public boolean searchStarted = false;
    /**
     * Shared by connectDevice and reconnectAfterRestart, whose callbacks both increment it; each
     * scan hit resets it to 0 before connecting.
     */
    public int connectAttempts = 0;
    public boolean notifyEnabled = false;
    /**
     * Set by stop(); checkGattAndWrite only shows the interrupted dialog when this is true.
     */
    public boolean stopped = false;
    public BleDevice device;
    /**
     * Retry gate: disconnect and empty-scan callbacks do nothing unless the owner has called
     * setRunning(true).
     */
    public boolean running = false;
    /**
     * Empty-result rescans for scanForDevice and scanForDeviceName respectively, each capped at
     * five.
     */
    public int scanCount = 0;
    public int namedScanCount = 0;
    /**
     * Set once a bind request has gone out from the mDNS path; it and deviceInfoReceived stop
     * further parsing, scanning responses and reconnect handling.
     */
    public boolean bindSucceeded = false;
    /**
     * Lower-case hex text of all notification bytes since the last reset, so frames split across
     * BLE packets can be joined.
     */
    public String receivedBuffer = "";
    public MDNS mdnsSearcher;
    /**
     * Last device description accepted from BLE or mDNS; onBindResponse copies its fields into the
     * bind result.
     */
    public JSONObject deviceJson;
    public boolean deviceInfoReceived = false;
    /**
     * Stays 0 outside smart mode, which sends handleBindResult to the weight-and-thickness screen.
     */
    public int userWeight;
    public byte[] rawBytes = null;

    public BleBedConfigurator(Context context, BindView2 view, String wifiSsid, String wifiPassword) {
        this.context = context;
        this.view = view;
        this.wifiSsid = wifiSsid;
        this.wifiPassword = wifiPassword;
        // Starts from the globally stored device; toggleNotify later refreshes this field from the
        // same global.
        this.device = AppConstants.connectedDevice;
        mdnsSearcher = new MDNS(this.context);
        deviceJson = new JSONObject();
        BleManager.getInstance().init(App.getInstance());
        // Writes are split into 20-byte packets; connectDevice and reconnectAfterRestart later
        // override the timeouts to 10 seconds.
        BleManager.getInstance().enableLog(false).setSplitWriteNum(20).setConnectOverTime(20000).setOperateTimeout(5000);

        loggedIn = CommonUtils.isSmartMode(context);
        if (loggedIn) {
            realm = io.realm.Realm.getDefaultInstance();
            bedSelectDao = new BedRepository(realm);
            bedInfoDao = new BedDataStore(realm);
            userDao = new UserRealmRepository(realm);
            // Reads the weight of the first stored user; the cast assumes a user row exists in
            // smart mode.
            userWeight = ((AppUser2) realm.where(AppUser2.class).findFirst()).getWeight();
            DebugLogger.log("-------------------体重：" + userWeight+"    ppp");
        }
    }

    /**
     * 处理ble传来的json数据，数据格式（十六进制）：
     * 0d 0a   +  数据  +  0d  0a
     */
    public final void parseReceivedBytes(byte[] data) {
        // Once device info is in hand or a bind is under way, further notifications are dropped
        // and the notify subscription is turned off.
        if (deviceInfoReceived || bindSucceeded) {
            Logger.log("不需要分析了");
            if (notifyEnabled)
                toggleNotify(false);
            return;
        }

        try {
            // HexUtil yields lower-case hex here, which is what the "0d0a" search below relies on.
            receivedBuffer += HexUtil.encodeHexStr(data);

            Logger.log("拼接内容" + receivedBuffer);
            // Fewer than four hex characters cannot yet hold a separator, so wait for more data.
            if (receivedBuffer.length() < 4)
                return;

            // Without a separator no frame is complete; the buffer is kept and the next packet is
            // appended.
            if (!receivedBuffer.contains("0d0a"))
                return;

            String[] messages = receivedBuffer.split("0d0a");
            // String.split drops trailing empty strings, so the frame to parse is picked by piece
            // count and buffer ending. One piece, or a buffer ending in "0d0a" as in
            // "0d0a<A>0d0a" -> ["", "<A>"], parses the last piece. Otherwise the
            // second-to-last piece is parsed, because the last may still be incomplete:
            // "0d0a<A>0d0a<B>" -> ["", "<A>", "<B>"] parses <A>.
            JSONObject msgJson = messages.length == 1 || receivedBuffer.endsWith("0d0a") ? new JSONObject(CommonUtils.hexDecode(messages[messages.length - 1])) : (new JSONObject(CommonUtils.hexDecode(messages[messages.length - 2])));
            // Only a frame carrying all five keys counts as device info; any other JSON is ignored
            // and the buffer keeps growing.
            if (msgJson.has("Bed_MOD") && msgJson.has("Productkey") && msgJson.has("Devicename") && msgJson.has("IP") && msgJson.has("Port")) {

                Logger.log("通过ble发现设备" + msgJson.toString());
                this.deviceJson = msgJson;
                deviceInfoReceived = true;

                // Bind first, then stop notifications, since the needed data is now stored in
                // deviceJson.
                sendBindRequest(msgJson);
                toggleNotify(false);
            }
        } catch (Exception e) {
            // Partial or non-JSON frames throw here; the flag stays false and the buffer is kept,
            // so the next packet is appended and the parse is retried.
            deviceInfoReceived = false;
        }

    }

    /**
     * Sends a bind for the frame's Devicename under the login name stored as "loginname2";
     * onBindResponse handles the reply as event 109.
     */
    public final void sendBindRequest(JSONObject deviceData) {
        try {
            view.showConnecting("正在绑定智能床...");
            Logger.log("send bind");
            AliFunction.bindBed(context, (String) SpUtils.get(context, "loginname2", ""),
                    deviceData.getString("Devicename"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing Devicename posts event 109 with status 1, which onBindResponse shows as an
            // error dialog.
            CloudApi.postMessageEvent(109, 1, "智能床绑定异常");
        }
    }

    public final void resetAndScan(boolean useDevice, String deviceName) {
        try {
            // A code of -1 is the library's idle scan state; any other state is cancelled so the
            // new scan rule can take effect.
            if (BleManager.getInstance().getScanSate().getCode() != -1) {
                BleManager.getInstance().cancelScan();
            }
            // Dropping every link first keeps a stale connection from blocking the next connect;
            // the short sleep gives the stack time before scanning.
            BleManager.getInstance().disconnectAllDevice();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // true rescans for the stored device and connects through connectDevice; false scans
            // by the given name and connects through reconnectAfterRestart.
            if (useDevice) {
                scanForDevice(this.device);
            } else {
                scanForDeviceName(deviceName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSession() {
        CommonUtils.clearUserData(context);
    }

    /**
     * Clears the attempt counter and flags, then connects to the stored device from the start.
     */
    public void retryConnect() {
        connectAttempts = 0;
        resetState();
        connectDevice(this.device);
    }


    public final void connectDevice(final BleDevice device) {
        view.showConnecting(context.getResources().getString(R.string.four_net_connecting));
        // The library retries three times, 10 seconds apart, before onConnectFail runs; this
        // method adds its own retries on top.
        BleManager.getInstance().setReConnectCount(3, 10000).setConnectOverTime(
                10000).setOperateTimeout(10000);
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                connectAttempts++;
                // The counter is incremented first, so failures 1 to 5 retry at once and the sixth
                // shows the failure dialog.
                if (5 < connectAttempts) {
                    view.showConfirmDialog(context.getResources().getString(R.string.tran_ble_con_fail), context.getResources().getString(R.string.dialog_reconfig), "");
                } else {
                    connectDevice(device);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
                // Marks the first connection as live so a disconnect before searchStarted is not
                // treated as a failure.
                pendingScan = true;
                AppConstants.connectedDevice = bleDevice;
                checkGattAndWrite();
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Disconnects after device info or a bind, or while not running, are expected and
                // ignored.
                if (!bindSucceeded && !deviceInfoReceived && running) {
                    // After a successful Wi-Fi write the device leaves BLE to join Wi-Fi, so both
                    // scan counters are cleared and a name scan looks for it again.
                    if (searchStarted) {
                        scanCount = 0;
                        namedScanCount = 0;
                        resetAndScan(false, BleBedConfigurator.this.device.getName());
                    } else if (pendingScan) {
                        return;
                    } else {
                        // A disconnect before any successful connect shows the retryable dialog
                        // with action 3.
                        showConnectFailDialog(device, context.getResources().getString(R.string.tran_fail_several));
                    }
                }
            }
        });
    }

    public final void reconnectAfterRestart(final BleDevice device) {
        Logger.log("重启后蓝牙连接");
        BleManager.getInstance().setReConnectCount(3, 10000).setConnectOverTime(
                10000).setOperateTimeout(10000);
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Logger.log("start connect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Logger.log("重连失败" + connectAttempts + "次，3次就相当于蓝牙gg");
                // The test runs before the increment: counts 0 to 3 retry and the fifth failure,
                // seeing 4, shows the dialog; onDisConnected below raises the same counter.
                if (3 < connectAttempts++) {
                    view.showConfirmDialog(context.getResources().getString(R.string.tran_ble_con_fail), context.getResources().getString(R.string.dialog_reconfig), "");
                } else {
                    reconnectAfterRestart(bleDevice);
                }
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
                Logger.log("success connect 配网后连接成功");
                AppConstants.connectedDevice = bleDevice;

                // Looks for the notify characteristic in the expected service; enabling notify is
                // what feeds parseReceivedBytes. If it is absent, nothing happens beyond a log
                // line.
                List<BluetoothGattService> serviceList = bluetoothGatt.getServices();
                for (BluetoothGattService service : serviceList) {
                    UUID serviceUUID = service.getUuid();
                    Logger.log("service：" + serviceUUID.toString());
                    if ("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(serviceUUID.toString())) {
                        List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristicList) {
                            UUID characteristicUUID = characteristic.getUuid();
                            if ("d973f2e1-b19e-11e2-9e96-0800200c9a66".equals(characteristicUUID.toString())) {
                                Logger.log("chararcter：" + characteristicUUID.toString());
                                toggleNotify(true);
                                return;
                            }
                        }
                    }
                    Logger.log("------------------------------");
                }
                Logger.log("蓝牙开启通知失败");
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                Logger.log("dis connect" + connectAttempts);
                if (!bindSucceeded && !deviceInfoReceived && running) {
                    // Shares the failure counter with onConnectFail, so failed connects and
                    // disconnects together use up the same four retries.
                    if (3 < connectAttempts++) {
                        view.showConfirmDialog(context.getResources().getString(R.string.tran_ble_con_fail), context.getResources().getString(R.string.dialog_reconfig), "");
                    } else {
                        Logger.log("dis readconnect重连");
                        reconnectAfterRestart(device);
                    }
                }
            }

        });
    }

    /**
     * Event 58 is posted by stopSearch with its argument as status; only 0 restarts the mDNS
     * search.
     */
    public final void onSearchRequested(Map<String, Object> eventMap) {
        int status = (int) eventMap.get("status");
        if (status == 0) {
            startMdnsSearch();
        }
    }

    public final void onBindResponse(Map<String, Object> eventMap) {
        Logger.log("find it");
        try {
            JSONObject tempJson;
            int status = (int) eventMap.get("status");
            switch (status) {
                case 0:
                    // Copied so that reading from it cannot change the stored deviceJson.
                    tempJson = new JSONObject(this.deviceJson.toString());
                    String deviceData = (String) eventMap.get("responseString");
                    BindBedResult bindResult1 = JsonUtils.fromJson(deviceData, BindBedResult.class);
                    BindBedResult bindResult2 = JsonUtils.fromJson(deviceData, BindBedResult.class);
                    // These casts need the values to be JSON strings; any other type throws and
                    // the outer catch drops the response.
                    bindResult2.Bed_MOD = (String) tempJson.get("Bed_MOD");
                    bindResult2.Devicename = (String) tempJson.get("Devicename");
                    bindResult2.Productkey = (String) tempJson.get("Productkey");
                    bindResult2.Port = (String) tempJson.get("Port");
                    bindResult2.best_bed_type_id = bindResult1.best_bed_type_id;
                    bindResult2.bed_type = bindResult1.bed_type;
                    bindResult2.best_bed_type_id = bindResult1.best_bed_type_id;
                    // Passes the merged server and device result plus the raw device JSON to the
                    // view, which is expected to call handleBindResult.
                    view.onDeviceBindResult(JsonUtils.toJson(bindResult2), this.deviceJson.toString());
                    return;
                case 1:
                    Logger.log((String) eventMap.get("responseString"));
                    // Status 1 carries a message, such as the one posted by sendBindRequest on
                    // failure, which is shown as a dialog.
                    view.showConfirmDialog((String) eventMap.get("responseString"), context.getResources().getString(R.string.dialog_reconfig), "");
                    return;
                case 10008:
                    Logger.log("设备绑定存在");
                    AliFunction.requestBindInfo(context, (String) SpUtils.get(context, "loginname2", ""));
                default:
                    return;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void onDeviceListResponse(Map<String, Object> eventMap) {
        // The id recorded as "scan_id" is matched against each "device_id" in the account's device
        // list.
        String scannedId = (String) SpUtils.get(context, "scan_id", "");
        try {
            if ((int) eventMap.get("status") == 0 && (!((String) eventMap.get("responseString")).equals("null") || !((String) eventMap.get("responseString")).equals(""))) {
                JSONArray devices = new JSONArray((String) eventMap.get("responseString"));
                for (int i = 0; i < devices.length(); i++) {
                    if (Objects.equals(scannedId, devices.getJSONObject(i).getString("device_id"))) {
                        // A match means this account already owns the bed, so the view takes the
                        // already-bound path.
                        view.showAlreadyBound(this.deviceJson.toString());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No match, a failed status or unparsable data all end at the already-bound-elsewhere
        // dialog.
        view.showConfirmDialog(context.getResources().getString(R.string.tran_bound_tip), context.getResources().getString(R.string.dialog_reconfig), "");
    }

    /**
     * Handles event 18, the JSON list posted by startMdnsSearch for each batch of found devices.
     */
    public final void onScanResponse(Map<String, Object> eventMap) {
        Logger.log("别吓我啊" + (String) eventMap.get("responseString"));

        if (bindSucceeded || deviceInfoReceived)
            return;

        try {
            JSONObject mdnsDevice;
            // A device matches only in smart mode, with the expected product key, when its
            // Devicename equals the stored "scan_id".
            String scanDeviceId = (String) SpUtils.get(context, "scan_id", "");
            JSONArray mdnsDevices = new JSONArray((String) eventMap.get("responseString"));
            for (int i = 0; i < mdnsDevices.length(); i++) {
                mdnsDevice = mdnsDevices.getJSONObject(i);
                if (CommonUtils.isSmartMode(context) && mdnsDevice.has("Productkey")) {
                    if ("YOUR_PRODUCT_KEY".equals(mdnsDevice.getString("Productkey"))
                            && mdnsDevice.has("Devicename") && scanDeviceId.equals(mdnsDevice.get("Devicename"))) {
                        this.deviceJson = mdnsDevice;
                        sendBindRequest(mdnsDevice);
                        // Set right after sending so later batches and BLE frames do not start a
                        // second bind.
                        bindSucceeded = true;
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Batches with no matching bed, including unparsable ones, count toward the timeout.
        this.scanRetryCount++;


        // Counts 1 to 21 return quietly; the 22nd shows the timeout once, since errorShown then
        // blocks repeats until resetState.
        if (22 > this.scanRetryCount || errorShown)
            return;

        showScanTimeout("智能床搜索超时");

    }

    /**
     * Event 113 carries the bed selection; it is stored in Realm and preferences before choosing
     * the next screen.
     */
    public void onBedSelectEvent(MessageEvent event) {
        JSONObject selectJson;
        JSONObject info;
        JSONObject bedInfoJson;
        AppBedInfo2 bedInfo;
        try {
            Map<String, Object> dataMap = (Map) event.getMessage();
            switch (event.getEventType()) {
                case 113:
                    if (((int) dataMap.get("status")) == 0) {
                        selectJson = new JSONObject((String) dataMap.get("responseString"));
                        AppSelectBed2 selectBed = new Gson().fromJson(selectJson.getString("bed_select"), AppSelectBed2.class);
                        bedSelectDao.save(selectBed);
                        // The device is recorded as bound only when the selection has a device id;
                        // handleBindResult reads "is_bind_bed2" later.
                        if (!StringUtils.isEmpty(selectBed.getDeviceId())) {
                            SpUtils.put(context, "deviceid2", selectBed.getDeviceId());
                            SpUtils.put(context, "is_bind_bed2", true);
                        }
                        bedInfoJson = selectJson;
                        bedInfo = null;
                        try {
                            bedInfo = new Gson().fromJson(bedInfoJson.getString("bed_info"), AppBedInfo2.class);
                            bedInfoDao.save(bedInfo);
                            SpUtils.put(context, "hardversion2", bedInfo.getHardwareVersion());
                            SpUtils.put(context, "softversion2", bedInfo.getSoftwareVersion());
                            SpUtils.put(context, "deviceip2", bedInfo.getIpAddress());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        info = null;
                        try {
                            info = selectJson.getJSONObject("bed_type");
                            SpUtils.put(context, "bedtype2", info.getString("bed_type"));
                            // Motion timing comes from "time"/"speed" when present, otherwise from
                            // "lift_time"/"up_speed"; a bed_type missing both only logs the
                            // exception.
                            if (info.has("time")) {
                                SpUtils.put(context, "time2", info.getInt("time"));
                                SpUtils.put(context, "speed2", info.getInt("speed"));
                            } else {
                                SpUtils.put(context, "time2", info.getInt("lift_time"));
                                SpUtils.put(context, "speed2", info.getInt("up_speed"));
                            }
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                        BindBedResult intentBed = new BindBedResult();
                        intentBed.ip_address = bedInfo.getIpAddress();
                        intentBed.bed_type = bedInfo.getBedType();
                        intentBed.Devicename = bedInfo.getDeviceId();
                        // A positive best bed type means the type is already known, so the
                        // bed-type choice screen is skipped.
                        if (bedInfo.getBestBedTypeId() > 0) {
                            navigateAfterBind(intentBed);
                            return;
                        } else {
                            view.navigateToSelectBedType(selectBed.getDeviceId(), intentBed);
                            return;
                        }
                    } else {
                        view.showError((String) dataMap.get("responseString"));
                        return;
                    }
                default:
                    return;
            }
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Event 143 is posted by writeWifiConfig: status 0 after a successful write, 1 after a failed
     * one.
     */
    public final void onBleConfigStarted(Map<String, Object> eventMap) {
        int status = (int) eventMap.get("status");
        if (status == 0) {
            view.showConnecting("正在搜索智能床...");
            // From here a BLE disconnect is expected and leads to a name rescan rather than an
            // error.
            searchStarted = true;
            startMdnsSearch();
            return;
        }
        showBleInterrupted("蓝牙配网中断，请重新配网");
    }

    public final void onScanMiss(Map<String, Object> eventMap) {
        int status = (int) eventMap.get("status");
        // Event 144 with status 1 comes from an mDNS search failure; counts 3, 6, 9 and so on show
        // the dialog, without checking errorShown.
        if (1 == status) {
            scanMissCount++;
            if (scanMissCount % 3 == 0) {
                showSearchMissing("搜索不到设备");
            }
        }
    }

    public final BleDevice getDevice() {
        return device;
    }

    public final void navigateAfterBind(BindBedResult intentBed) {
        // Continues only when pendingIndex is 0, which handleBindResult sets; any other value just
        // closes the page.
        if (AppConstants.pendingIndex == 0) {
            boolean isRonghua = (boolean) SpUtils.get(context, "isronghua", false);
            if (isRonghua) {
                view.finishPage();
                return;
            }
            try {
                String bedType = (String) SpUtils.get(context, "bedtype2", "");
                // The "500" case and the default both call onBindSuccess with 27, so every stored
                // type ends the same way, and the catch makes a failed read do so too.
                switch (bedType) {
                    case "500":
                    default:
                        view.onBindSuccess(27, intentBed);
                        break;
                }
            } catch (Exception e) {
                view.onBindSuccess(27, intentBed);
            }
            return;
        }
        view.finishPage();
    }

    public void handleBindResult(BindBedResult bedResult, String response) {
        // "is_bind_bed2" is written by onBedSelectEvent once a selection with a device id has been
        // saved.
        boolean hasBoundBed = (boolean) SpUtils.get(context, "is_bind_bed2", false);
        AppConstants.pendingIndex = 0;
        // When the bed is already bound, the next screen depends on the best bed type and known
        // weight, and the current Activity is finished, so context must be an Activity.
        if (hasBoundBed) {
            if (bedResult.best_bed_type_id > 0) {
                // A known weight goes straight to thickness; a weight of 0 opens the screen that
                // asks for weight and thickness together.
                if (userWeight > 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, SelectThicknessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", JsonUtils.toJson(bedResult));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, SelectWeightThickness.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("obj", "");
                    bundle.putString("data", JsonUtils.toJson(bedResult));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                ((Activity) context).finish();
            } else {
                ActivityNavigator.startWithData(context, SelectBedTypeActivity2.class, JsonUtils.toJson(bedResult));
                ((Activity) context).finish();
            }
        } else if ("0".equals(bedResult.Bed_MOD) || "1".equals(bedResult.Bed_MOD)) {
            AliFunction.selectBedSide(context, (String) SpUtils.get(context, "loginname2", ""),
                    bedResult.Devicename, 0);
        } else if ("2".equals(bedResult.Bed_MOD)) {
            AliFunction.selectBedSide(context, (String) SpUtils.get(context, "loginname2", ""),
                    bedResult.Devicename, 1);
        } else if (bedResult.Bed_MOD.equals("3")) {
            try {
                // pendingMode 2 marks this mode-3 path; response must be the device JSON passed
                // alongside the bind result.
                AppConstants.pendingMode = 2;
                JSONObject localDevice = new JSONObject(response);
                view.navigateToBedSpace(localDevice);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            view.showError("智能床数据异常，请尝试删除床后重新配网");
        }
    }

    /**
     * Clears per-attempt flags, buffer and counters but leaves running, searchStarted,
     * connectAttempts, notifyEnabled and stopped as they are.
     */
    public final void resetState() {
        this.deviceFound = false;
        this.bindSucceeded = false;
        this.deviceInfoReceived = false;
        this.receivedBuffer = "";
        this.scanMissCount = 0;
        this.scanCount = 0;
        this.namedScanCount = 0;
        this.scanRetryCount = 0;
        this.errorShown = false;
        // Directly after a successful connect, one reset only consumes pendingScan and leaves
        // scanActive alone; later resets clear scanActive.
        if (this.pendingScan) {
            this.pendingScan = false;
        } else {
            this.scanActive = false;
        }
    }

    public final void showScanTimeout(String message) {
        errorShown = true;
        try {
            // The last argument tells the view which dialog acted: 2 here, 1 for missing, 3 for
            // connect failure and 0 for interrupted.
            view.showActionDialog(message, "继续等待", context.getResources().getString(R.string.dialog_reconfig), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSearchMissing(String message) {
        errorShown = true;
        try {
            view.showActionDialog(message, context.getResources().getString(R.string.tran_try_again), context.getResources().getString(R.string.dialog_reconfig), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other dialogs this one leaves errorShown unset, and the device argument is not
     * read.
     */
    public final void showConnectFailDialog(BleDevice device, String message) {
        try {
            view.showActionDialog(message, context.getResources().getString(R.string.tran_try_again), context.getResources().getString(R.string.dialog_reconfig), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showBleInterrupted(String message) {
        errorShown = true;
        view.showActionDialog(message, context.getResources().getString(R.string.tran_try_again), context.getResources().getString(R.string.dialog_reconfig), 0);
    }

    /**
     * Clears flags and writes the Wi-Fi frame again over the current connection.
     */
    public void restart() {
        resetState();
        checkGattAndWrite();
    }

    public final void resetScanCounters() {
        // Once a device was found the counters are left alone; otherwise zeroing them ends the
        // automatic rescans until a new attempt starts.
        if (!this.deviceFound) {
            try {
                this.scanCount = 0;
                this.namedScanCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only scanCount is cleared; namedScanCount keeps its value until resetState or a
     * searchStarted disconnect clears it.
     */
    public final void resetScanCount() {
        try {
            this.scanCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        try {
            resetState();
            // A live connection goes straight back to the write step; otherwise the stored device
            // is rescanned, which needs a non-null device.
            if (device != null && BleManager.getInstance().isConnected(device)) {
                checkGattAndWrite();
            } else {
                resetAndScan(true, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void toggleNotify(boolean enable) {
        // Both connect callbacks store the connected device globally, so the field is refreshed
        // here before use.
        device = AppConstants.connectedDevice;
        if (enable) {
            Logger.log("广播打开咯");
            BleManager.getInstance().notify(device, "d973f2e0-b19e-11e2-9e96-0800200c9a66",
                    "d973f2e1-b19e-11e2-9e96-0800200c9a66", new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            // Only the success callback marks notify as on, so stop() and
                            // parseReceivedBytes turn it off only after it really started.
                            notifyEnabled = true;
                            Logger.log("sssssssssssss");
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            Logger.log("fffffffffff");
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            Logger.log("收到广播了" + HexUtil.encodeHexStr(data));
                            // Each BLE packet is appended to the hex buffer, which is where split
                            // frames get joined.
                            parseReceivedBytes(data);
                        }
                    });
        } else {
            BleManager.getInstance().stopNotify(device, "d973f2e0-b19e-11e2-9e96-0800200c9a66",
                    "d973f2e1-b19e-11e2-9e96-0800200c9a66");
            // Cleared right away, without waiting for the stop to finish.
            notifyEnabled = false;
            Logger.log("close stopNotify");
        }
    }


    public void onEvent(MessageEvent event) {
        try {
            Map<String, Object> eventMap = (Map) event.getMessage();
            // Status 20002 asks for a new login whatever the event type, before any dispatch.
            if (20002 == (int) eventMap.get("status")) {
                view.showReloginDialog();
                return;
            }
            // Routes results from this class and its network calls: 18 mDNS results, 58 search
            // restart, 109 bind reply, 111 device list, 113 bed selection, 143 Wi-Fi write result,
            // 144 mDNS failure.
            switch (event.getEventType()) {
                case 18:
                    onScanResponse(eventMap);
                    return;
                case 58:
                    onSearchRequested(eventMap);
                    return;
                case 109:
                    onBindResponse(eventMap);
                    return;
                case 111:
                    onDeviceListResponse(eventMap);
                    return;
                case 113:
                    onBedSelectEvent(event);
                    return;
                case 143:
                    onBleConfigStarted(eventMap);
                    return;
                case 144:
                    onScanMiss(eventMap);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reset() {
        resetState();
    }

    public final void scanForDevice(final BleDevice targetDevice) {
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        // Filters by the stored device's exact name, with fuzzy matching off, and stops after 18
        // seconds.
        BleScanRuleConfig config = new BleScanRuleConfig.Builder().setDeviceName(false, targetDevice.getName()).setScanTimeOut(18000).build();
        BleManager.getInstance().initScanRule(config);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Each new scan clears the found flag so the first match can connect again.
                deviceFound = false;
            }

            @Override
            public void onScanning(final BleDevice device) {
                try {
                    // On the first match, scanning is cancelled and the connect is posted 100 ms
                    // later, giving the cancel time to settle first.
                    if (targetDevice.getName().equals(device.getName()) && !deviceFound) {
                        BleManager.getInstance().cancelScan();
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deviceFound = true;
                                connectAttempts = 0;
                                connectDevice(device);
                            }
                        }, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (scanResultList.size() == 0 && !deviceFound && running) {
                    // Post-increment: counts 0 to 4 rescan, so five rescans at most; the sixth
                    // empty scan calls resetScanCounters and retries stop.
                    if (scanCount++ < 5) {
                        resetAndScan(true, "");
                    } else {
                        resetScanCounters();
                    }
                }
            }
        });
    }

    public final void scanForDeviceName(final String name) {
        BleScanRuleConfig config = new BleScanRuleConfig.Builder().setDeviceName(false, name).setScanTimeOut(18000).build();
        BleManager.getInstance().initScanRule(config);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Cleared per scan so the first advertisement with this name wins.
                scanActive = false;
            }

            @Override
            public void onScanning(final BleDevice result) {
                // Matched by exact name; reconnectAfterRestart then enables notifications to read
                // the device-info frame.
                if (name.equals(result.getName()) && !scanActive) {
                    BleManager.getInstance().cancelScan();
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanActive = true;
                            connectAttempts = 0;
                            reconnectAfterRestart(result);
                        }
                    }, 100);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (scanResultList.size() == 0 && !scanActive && running) {
                    // Pre-increment: counts 1 to 5 rescan and the sixth empty scan stops retrying.
                    namedScanCount++;
                    if (namedScanCount <= 5) {
                        resetAndScan(false, name);
                    } else {
                        resetScanCount();
                    }
                }
            }
        });
    }

    public final void writeWifiConfig() {
        try {
            // Frame sent to the device: hex "0D0A", the encoded "ssid:<ssid>pwd:<password>" text,
            // then "0A0D"; PayloadCodec.encode must return hex for this conversion.
            byte[] data = HexUtil.hexStringToBytes("0D0A"
                    + PayloadCodec.encode("ssid:" + wifiSsid + "pwd:" + wifiPassword)
                    + "0A0D");
            // Written to the ...e2 characteristic of the service whose ...e1 characteristic
            // notifies; results come back as event 143 through onBleConfigStarted.
            BleManager.getInstance().write(device, "d973f2e0-b19e-11e2-9e96-0800200c9a66",
                    "d973f2e2-b19e-11e2-9e96-0800200c9a66", data, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            CloudApi.postMessageEvent(143, 0, "");
                        }

                        @Override
                        public void onWriteFailure(BleException bleException) {
                            CloudApi.postMessageEvent(143, 1, "");
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * While false, disconnect and empty-scan callbacks skip their retries and dialogs.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public void startMdnsSearch() {
        // Searches the local network for this service type; each found list is posted as event 18
        // and each failure as event 144.
        mdnsSearcher.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onDevicesFind(int status, JSONArray devices) {
                super.onDevicesFind(status, devices);
                CloudApi.postMessageEvent(18, 0, devices.toString());
            }

            @Override
            public void onFailure(int status, String message) {
                super.onFailure(status, message);
                CloudApi.postMessageEvent(144, 1, "");
                Logger.log("+++++ mdns开启搜索失败 fail" + status + "  " + message);
            }

            @Override
            public void onSuccess(int status, String message) {
                super.onSuccess(status, message);
                Logger.log("+++++MDNS搜索 success" + status + "  " + message);
            }
        });
    }

    /**
     * Drops the mDNS reference without stopping it, then disconnects every device and destroys the
     * BLE manager; the constructor is what calls init again.
     */
    public void release() {
        try {
            if (this.mdnsSearcher != null) {
                this.mdnsSearcher = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets stopped, then stops the mDNS search, notifications, the connection and any scan, each
     * in its own try so one failure does not skip the rest.
     */
    public void stop() {
        Logger.log("stop mdns");
        stopped = true;
        try {
            if (mdnsSearcher != null) {
                mdnsSearcher.stopSearchDevices(new SearchDeviceCallBack() {
                    @Override
                    public void onFailure(int status, String info) {
                        Logger.log("+++++ stop search device fail " + info);
                    }

                    @Override
                    public void onSuccess(int status, String info) {
                        Logger.log("+++++ stop search device success " + info);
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
            if (BleManager.getInstance().isConnected(device)) {
                BleManager.getInstance().disconnect(device);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (BleManager.getInstance().getScanSate().getCode() != -1) {
                BleManager.getInstance().cancelScan();
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Clears flags, then stops mDNS; on success event 58 carries eventType as status, so
     * stopSearch(0) restarts the search through onSearchRequested and any other value just stops
     * it.
     */
    public void stopSearch(final int eventType) {
        resetState();
        mdnsSearcher.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int status, String info) {
                CloudApi.postMessageEvent(58, eventType, "");
            }

            @Override
            public void onFailure(int status, String info) {
            }
        });
    }

    /**
     * Writes the Wi-Fi frame only if the connected device shows the service holding the write
     * characteristic.
     */
    public void checkGattAndWrite() {
        try {
            view.showConnecting(context.getResources().getString(R.string.tran_netting));
            List<BluetoothGattService> serviceList = BleManager.getInstance().getBluetoothGattServices(device);
            for (BluetoothGattService service : serviceList) {
                if ("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(service.getUuid().toString())) {
                    List<BluetoothGattCharacteristic> characteristicList2 = BleManager.getInstance().getBluetoothGattCharacteristics(service);
                    for (BluetoothGattCharacteristic characteristic : characteristicList2) {
                        if ("d973f2e2-b19e-11e2-9e96-0800200c9a66".equals(characteristic.getUuid().toString())) {
                            writeWifiConfig();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the characteristic is missing or lookup throws, a dialog appears only when stop() has
        // already run; otherwise the method returns silently.
        if (stopped) {
            showBleInterrupted(context.getResources().getString(R.string.tran_net_interrupt));
        }
    }
}
