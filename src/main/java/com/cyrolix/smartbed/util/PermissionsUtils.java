/*
 * Finds which runtime permissions of a list are not yet granted, asks the user for those only, and
 * reads the grant results the system returns.
 */
package com.cyrolix.smartbed.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions of the older screens: which are still denied, asking for them, and reading
 * the answer in onRequestPermissionsResult.
 */
public class PermissionsUtils {

    /** The permissions of the list that the app does not hold yet. */
    public static List<String> findDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // The order follows the input list, and granted permissions are left out.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Asks for the denied ones; the answer comes to the activity with requestCode. */
    public static void checkPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = findDeniedPermissions(activity, permissions);
        // With nothing denied no request is made, so onRequestPermissionsResult is not called.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /** True when every result is a grant; an empty answer (a cancelled request) is no grant. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
