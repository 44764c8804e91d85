/*
 * Callback of BleStateManager, called once per listener for each settled on or off broadcast.
 */
package unnamed;

/**
 * Hears Bluetooth being switched on (true) or off (false).
 */
public interface BleStateListener {
    void onStateChanged(boolean enabled);
}
