// Stand-in for the MXCHIP fog cloud's device API (not served, not rebuilt): it binds, shares and
// describes the stand-in beds of standin.BedStandIn; answers reach the app on the main looper.
package io.fog.fog2sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.fog.callbacks.ManageDeviceCallBack;
import io.fog.callbacks.MiCOCallBack;
import io.fog.helper.ShareDeviceParams;

import standin.BedStandIn;

public class MiCODevice {
    private static final String OK = "{\"meta\":{\"code\":0,\"message\":\"ok\"},\"data\":";
    private final Handler main = new Handler(Looper.getMainLooper());

    public MiCODevice(Context context) {
    }

    /** Binds the bed that answers on the LAN at ip:port. */
    public void bindDevice(String ip, String port, ManageDeviceCallBack callback, String token) {
        BedStandIn.Bed bed = BedStandIn.find(ip);
        // Only a bed on the LAN at port "20000" binds; the token is never checked by any method
        // here.
        if (bed == null || !bed.onLan || !"20000".equals(port)) {
            main.post(() -> callback.onFailure(404, "device not found"));
            return;
        }
        bed.received.add("fog bind");
        String data = OK + "{\"deviceid\":\"" + bed.fogDeviceId + "\",\"devicepw\":\"" + bed.devicePassword + "\"}}";
        main.post(() -> callback.onSuccess(data));
    }

    public void unBindDevice(String deviceId, ManageDeviceCallBack callback, String token) {
        BedStandIn.Bed bed = BedStandIn.find(deviceId);
        if (bed == null) {
            main.post(() -> callback.onFailure(404, "device not found"));
            return;
        }
        bed.received.add("fog unbind");
        main.post(() -> callback.onSuccess(OK + "{}}"));
    }

    public void getShareVerCode(String deviceId, ManageDeviceCallBack callback, String token) {
        BedStandIn.Bed bed = BedStandIn.find(deviceId);
        if (bed == null) {
            main.post(() -> callback.onFailure(404, "device not found"));
            return;
        }
        // The share code is derived from the bed's id rather than issued by a cloud, so one bed
        // always gets the same code.
        String data = OK + "{\"vercode\":\"" + Integer.toHexString(bed.deviceId.hashCode()) + "\"}}";
        main.post(() -> callback.onSuccess(data));
    }

    public void getDeviceInfo(String deviceId, MiCOCallBack callback, String token) {
        BedStandIn.Bed bed = BedStandIn.find(deviceId);
        if (bed == null) {
            main.post(() -> callback.onFailure(404, "device not found"));
            return;
        }
        String data = OK + "{\"deviceid\":\"" + bed.fogDeviceId + "\",\"devicepw\":\"" + bed.devicePassword + "\"}}";
        main.post(() -> callback.onSuccess(data));
    }

    public void authorizeDevice(String deviceId, MiCOCallBack callback, String token) {
        BedStandIn.Bed bed = BedStandIn.find(deviceId);
        main.post(() -> {
            if (bed == null) {
                callback.onFailure(404, "device not found");
            } else {
                callback.onSuccess(OK + "{}}");
            }
        });
    }

    public void addDeviceByVerCode(ShareDeviceParams params, ManageDeviceCallBack callback, String token) {
        BedStandIn.Bed bed = BedStandIn.find(params.deviceid);
        main.post(() -> {
            // Any non-null code is accepted; it is not compared with the one getShareVerCode
            // gives.
            if (bed == null || params.bindvercode == null) {
                callback.onFailure(404, "device not found");
            } else {
                callback.onSuccess(OK + "{}}");
            }
        });
    }
}
