// Stand-in for the MXCHIP mDNS search (the SDK is not served): while searching it reports, once a
// second, the info of every stand-in bed that is online and on the LAN.
package io.fogcloud.fog_mdns.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

import org.json.JSONArray;

import standin.BedStandIn;

public class MDNS {
    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable round;

    public MDNS(Context context) {
    }

    public void startSearchDevices(String serviceName, final SearchDeviceCallBack callback) {
        if (round != null) {
            main.removeCallbacks(round);
        }
        callback.onSuccess(0, "search " + serviceName);
        round = new Runnable() {
            @Override
            public void run() {
                JSONArray found = new JSONArray();
                for (BedStandIn.Bed bed : BedStandIn.beds()) {
                    if (bed.online && bed.onLan) {
                        found.put(bed.info());
                    }
                }
                callback.onDevicesFind(0, found);
                if (round == this) {
                    main.postDelayed(this, 1000);
                }
            }
        };
        main.post(round);
    }

    public void stopSearchDevices(SearchDeviceCallBack callback) {
        if (round != null) {
            main.removeCallbacks(round);
            round = null;
        }
        main.post(() -> callback.onSuccess(0, "search stopped"));
    }
}
