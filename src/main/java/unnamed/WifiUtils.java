/*
 * Answers three questions the set-up screens ask before they prompt for the Wi-Fi password: is a
 * location provider on, is the active network Wi-Fi, and what is its name. Each method reads one
 * system service and returns false or "" when the service or its data is missing, so none of them
 * throws on a bare context.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi and location state the set-up screens check before they ask for the Wi-Fi password.
 */
public class WifiUtils {
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider counts as location being on. A missing
        // LocationManager gives false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // The network must be both the active one and connected, and of TYPE_WIFI. A phone on
        // mobile data, or with no active network, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The current network's name without quotes; "" when there is none. */
    public static String getWifiSsid(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The platform reports the literal "<unknown ssid>" when it cannot tell the name, and that
        // is mapped to "" just like a missing one.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // The platform quotes names it can read as text, so "\"Home\"" becomes Home. The length
        // check keeps a lone quote character from reaching substring(1, 0); an unquoted name is
        // returned as it is.
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }
}
