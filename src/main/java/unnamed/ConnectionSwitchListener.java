/*
 * Callback reporting that a DeviceConnection moved from oldInfo to newInfo.
 */
package unnamed;

public interface ConnectionSwitchListener {
    void onConnectionSwitched(DeviceConnection connection, ConnectInfo oldInfo, ConnectInfo newInfo);
}
