package unnamed;

import org.json.JSONArray;

/**
 * The LAN bind screen as DeviceBinder drives it.
 */
public interface BindDeviceView {
    void showLoading(String message);

    void hideLoading();

    void showToast(String message);

    void showDialog(String message, String button);

    /** 0 the device list, 1 waiting for beds to join the network. */
    void showStep(int step);

    void showDevices(JSONArray devices);

    void onBindSuccess(String deviceInfo);

    void onRequestFailed();

    /** The session is no longer valid. */
    void onInvalidStatus();
}
