/*
 * Keeps one app-wide view of the Bluetooth switch. The adapter is looked up again through the
 * application's BluetoothManager on every call. A single receiver for ACTION_STATE_CHANGED is
 * registered with the first listener and unregistered when the last one leaves, so every
 * registerStateListener needs a matching unregisterStateListener. Only the settled states STATE_ON
 * and STATE_OFF reach the listeners.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyrolix.smartbed.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's Bluetooth switch: its state, switching it on, and listeners told of each change.
 */
public class BleStateManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BleStateManager instance;

    /**
     * CopyOnWriteArrayList lets the broadcast loop iterate while a listener is added or removed,
     * even from inside its own callback, without ConcurrentModificationException.
     */
    private final List<BleStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Non-null exactly while the receiver is registered with the application.
     */
    private BroadcastReceiver receiver;

    public static synchronized BleStateManager getInstance() {
        if (instance == null) {
            instance = new BleStateManager();
        }
        return instance;
    }

    /**
     * Null when the system has no BluetoothManager; every caller then treats Bluetooth as off.
     */
    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) App.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressWarnings("deprecation")
    public boolean enable() {
        BluetoothAdapter adapter = adapter();
        // A true result only means that switching on has started; listeners hear STATE_ON when it
        // completes.
        return adapter != null && adapter.enable();
    }

    public synchronized void registerStateListener(BleStateListener listener) {
        // The duplicate check means a listener registered twice is called once per change and
        // leaves with a single unregister.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing extra gives ERROR, which matches neither state and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // The intermediate turning-on and turning-off states are skipped, so each
                    // listener sees only true or false.
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        for (BleStateListener l : listeners) {
                            l.onStateChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                }
            };
            // Registered on the application context, so the receiver does not depend on any one
            // activity staying alive.
            App.getInstance().registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public synchronized void unregisterStateListener(BleStateListener listener) {
        listeners.remove(listener);
        // The receiver goes only when the list is empty; one listener left registered keeps it
        // alive.
        if (listeners.isEmpty() && receiver != null) {
            App.getInstance().unregisterReceiver(receiver);
            // Reset so that the next registerStateListener creates and registers a fresh receiver.
            receiver = null;
        }
    }
}
