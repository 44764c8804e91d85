// Stand-in for the MXCHIP mDNS search callback (the SDK is not served).
package io.fogcloud.fog_mdns.helper;

import org.json.JSONArray;

public class SearchDeviceCallBack {
    public void onSuccess(int code, String message) {
    }

    public void onFailure(int code, String message) {
    }

    public void onDevicesFind(int code, JSONArray devices) {
    }
}
