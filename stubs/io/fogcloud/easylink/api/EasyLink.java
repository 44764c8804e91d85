// Stand-in for MXCHIP EasyLink (the SDK is not served): instead of broadcasting the Wi-Fi
// credentials, it hands them to every online stand-in bed not yet on the LAN, which then joins it.
package io.fogcloud.easylink.api;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;

import standin.BedStandIn;

public class EasyLink {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean running;

    public EasyLink(Context context) {
        this.context = context;
    }

    public String getSSID() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? "" : info.getSSID();
        return ssid != null && ssid.length() > 1 && ssid.startsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callback) {
        if (params == null || params.ssid == null || params.ssid.isEmpty()) {
            main.post(() -> callback.onFailure(1, "ssid is empty"));
            return;
        }
        running = true;
        for (BedStandIn.Bed bed : BedStandIn.beds()) {
            if (bed.online && !bed.onLan) {
                bed.setWifi(params.ssid, params.password);
            }
        }
        main.post(() -> callback.onSuccess(0, "easylink started"));
    }

    public void stopEasyLink(EasyLinkCallBack callback) {
        boolean was = running;
        running = false;
        main.post(() -> callback.onSuccess(0, was ? "easylink stopped" : "easylink not running"));
    }
}
