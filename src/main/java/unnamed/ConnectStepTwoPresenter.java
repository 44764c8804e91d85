/*
 * Drives the Wi-Fi step by checking, on each resume, location permission first, then whether
 * location is on, and only then reading the Wi-Fi name. A permission reply re-runs that chain
 * through onResume. onNext lets the view advance only while Wi-Fi is connected. The context must
 * be an Activity, because it is cast to one for the permission calls.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.cyrolix.smartbed.util.PermissionsUtils;

import java.util.List;

/**
 * The Wi-Fi step of the LAN set-up: shows the phone's Wi-Fi (its name needs location on and
 * granted) and goes on to the bed search once the phone is on Wi-Fi.
 */
public class ConnectStepTwoPresenter {
    /**
     * Request code checked in onRequestPermissionsResult; replies with any other code are ignored.
     */
    public static final int REQUEST_LOCATION = 1002;
    public Context context;
    public ConnectStepTwoView view;
    public String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public ConnectStepTwoPresenter(Context context, ConnectStepTwoView view) {
        this.context = context;
        this.view = view;
    }

    public void onResume() {
        List<String> denied = PermissionsUtils.findDeniedPermissions((Activity) context, permissions);
        if (!denied.isEmpty()) {
            PermissionsUtils.checkPermissions((Activity) context, permissions, REQUEST_LOCATION);
        } else if (!WifiUtils.isLocationEnabled(context)) {
            view.showLocationDialog();
        } else {
            view.setWifiName(WifiUtils.getWifiSsid(context));
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        // A single denied result shows the tip and stops. An empty result array counts as all
        // granted and re-runs onResume.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                view.showOpenLocationTip();
                return;
            }
        }
        onResume();
    }

    public void onNext() {
        if (!WifiUtils.isWifiConnected(context)) {
            view.showMessage("请先连接WiFi");
            return;
        }
        view.skip();
    }
}
