// Stand-in for FastBle's BleManager (FastBle is not served). There is no radio here: scans find the
// stand-in beds of standin.BedStandIn, connections, writes and notifications go to them in this
// process, and every callback reaches the app on the main looper.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.BedStandIn;

public class BleManager {
    /** The bed's serial service: notifications on ...e1, writes on ...e2. */
    public static final UUID SERVICE = UUID.fromString("d973f2e0-b19e-11e2-9e96-0800200c9a66");
    public static final UUID NOTIFY = UUID.fromString("d973f2e1-b19e-11e2-9e96-0800200c9a66");
    public static final UUID WRITE = UUID.fromString("d973f2e2-b19e-11e2-9e96-0800200c9a66");

    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private Runnable scanEnd;
    private int splitWriteNum = 20;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    /**
     * This stub ignores the flag, whereas FastBle's enableLog turns its own log output on or off.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    /**
     * This stub ignores the connect timeout, and setOperateTimeout and setReConnectCount below
     * ignore their arguments too, whereas FastBle keeps these settings. Here a connection succeeds
     * or fails at once and is never retried.
     */
    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int time) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    /**
     * This stub always gives true. FastBle checks the Android version and whether the device has
     * the Bluetooth LE system feature.
     */
    public boolean isSupportBle() {
        return true;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /** Reports every online bed that passes the scan rule, then finishes after the scan time. */
    public void scan(final BleScanCallback callback) {
        cancelScan();
        scanState = BleScanState.STATE_SCANNING;
        scanCallback = callback;
        scanResults.clear();
        // FastBle reports onScanStarted(false) and does not scan while Bluetooth is off. This stub
        // never checks the adapter: it reports true and lists the online beds that match, whatever
        // the adapter's state.
        main.post(() -> callback.onScanStarted(true));
        for (BedStandIn.Bed bed : BedStandIn.beds()) {
            if (bed.online && scanRule.matches(bed.name)) {
                final BleDevice device = new BleDevice(bed.name, bed.mac);
                scanResults.add(device);
                main.post(() -> {
                    if (scanCallback == callback) {
                        callback.onScanning(device);
                    }
                });
            }
        }
        scanEnd = this::finishScan;
        main.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scanState == BleScanState.STATE_SCANNING) {
            main.removeCallbacks(scanEnd);
            finishScan();
        }
    }

    private void finishScan() {
        final BleScanCallback callback = scanCallback;
        final List<BleDevice> found = new ArrayList<>(scanResults);
        scanState = BleScanState.STATE_IDLE;
        scanCallback = null;
        if (callback != null) {
            main.post(() -> callback.onScanFinished(found));
        }
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BedStandIn.Bed bed = BedStandIn.find(mac);
        return connect(new BleDevice(bed == null ? null : bed.name, mac), callback);
    }

    public BluetoothGatt connect(final BleDevice device, final BleGattCallback callback) {
        main.post(callback::onStartConnect);
        final BedStandIn.Bed bed = BedStandIn.find(device.getMac());
        if (bed == null || !bed.online) {
            main.post(() -> callback.onConnectFail(device, new BleException(100, "connect fail")));
            return null;
        }
        Link old = links.remove(device.getMac());
        if (old != null) {
            old.bed.detach(old);
        }
        final Link link = new Link(device, bed, callback, openGatt(device.getMac()));
        links.put(device.getMac(), link);
        bed.attach(link);
        main.post(() -> callback.onConnectSuccess(device, link.gatt, BluetoothGatt.GATT_SUCCESS));
        return link.gatt;
    }

    public boolean isConnected(BleDevice device) {
        return device != null && links.containsKey(device.getMac());
    }

    public void disconnect(BleDevice device) {
        if (device != null) {
            Link link = links.remove(device.getMac());
            if (link != null) {
                link.close(true);
            }
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            disconnect(link.device);
        }
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
    }

    public List<BluetoothGattService> getBluetoothGattServices(BleDevice device) {
        Link link = device == null ? null : links.get(device.getMac());
        if (link == null || link.gatt == null) {
            return Collections.emptyList();
        }
        return link.gatt.getServices();
    }

    public List<BluetoothGattCharacteristic> getBluetoothGattCharacteristics(BluetoothGattService service) {
        return service.getCharacteristics();
    }

    /** Writes data in packets of the split size; each packet reaches the bed and is reported. */
    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
        final Link link = device == null ? null : links.get(device.getMac());
        if (link == null || data == null || !WRITE.toString().equalsIgnoreCase(uuidWrite)) {
            main.post(() -> callback.onWriteFailure(new BleException(101, "this characteristic not support write")));
            return;
        }
        final int total = (data.length + splitWriteNum - 1) / splitWriteNum;
        for (int i = 0; i < total; i++) {
            final byte[] packet = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
            final int current = i + 1;
            main.post(() -> {
                link.bed.onBleWrite(packet);
                callback.onWriteSuccess(current, total, packet);
            });
        }
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        final Link link = device == null ? null : links.get(device.getMac());
        if (link == null || !NOTIFY.toString().equalsIgnoreCase(uuidNotify)) {
            main.post(() -> callback.onNotifyFailure(new BleException(102, "this characteristic not support notify")));
            return;
        }
        link.notifyCallback = callback;
        main.post(() -> {
            callback.onNotifySuccess();
            link.bed.onNotifyEnabled(link);
        });
    }

    public boolean stopNotify(BleDevice device, String uuidService, String uuidNotify) {
        Link link = device == null ? null : links.get(device.getMac());
        if (link == null) {
            return false;
        }
        link.notifyCallback = null;
        return true;
    }

    private BluetoothAdapter adapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * A BluetoothGatt of the host that lists the bed's service. Under Robolectric the service is
     * handed to the shadow's discoverable services; elsewhere the gatt has none.
     */
    private BluetoothGatt openGatt(String mac) {
        try {
            BluetoothAdapter adapter = adapter();
            if (adapter == null) {
                return null;
            }
            BluetoothDevice remote = adapter.getRemoteDevice(mac);
            BluetoothGatt gatt = remote.connectGatt(context, false, new BluetoothGattCallback() {
            });
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, gatt);
            shadow.getClass().getMethod("addDiscoverableService", BluetoothGattService.class).invoke(shadow, service);
            gatt.discoverServices();
            return gatt;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** One open connection to a stand-in bed. */
    private final class Link implements BedStandIn.Bed.BleLink {
        final BleDevice device;
        final BedStandIn.Bed bed;
        final BleGattCallback callback;
        final BluetoothGatt gatt;
        volatile BleNotifyCallback notifyCallback;

        Link(BleDevice device, BedStandIn.Bed bed, BleGattCallback callback, BluetoothGatt gatt) {
            this.device = device;
            this.bed = bed;
            this.callback = callback;
            this.gatt = gatt;
        }

        @Override
        public void notifyApp(byte[] data) {
            for (int i = 0; i < data.length; i += splitWriteNum) {
                final byte[] packet = Arrays.copyOfRange(data, i, Math.min(data.length, i + splitWriteNum));
                main.post(() -> {
                    BleNotifyCallback cb = notifyCallback;
                    if (cb != null) {
                        cb.onCharacteristicChanged(packet);
                    }
                });
            }
        }

        @Override
        public void lost() {
            links.remove(device.getMac(), this);
            close(false);
        }

        @Override
        public boolean notifying() {
            return notifyCallback != null;
        }

        void close(final boolean active) {
            bed.detach(this);
            notifyCallback = null;
            main.post(() -> callback.onDisConnected(active, device, gatt, active ? 0 : 8));
        }
    }
}
