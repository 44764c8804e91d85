/*
 * Gathers small static helpers: version lookups, a root check by build tags and known su paths, a
 * dialer launch, and number formatting and parsing for display.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.cyrolix.smartbed.BuildConfig;

import java.io.File;
import java.util.Locale;

/**
 * The app's version, the root check of the start, and small number helpers of the screens.
 */
public class AppVersionUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/bin/.ext/su", "/system/usr/we-need-root/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    public static String getVersionName() {
        // The version this app was built with. getAppVersionName asks the package manager at run
        // time instead.
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /** The version name of the installed app. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the built version if the package is not found.
            return BuildConfig.VERSION_NAME;
        }
    }

    /** True when the phone is rooted: a su binary or root app is present, or the system is signed with test keys. */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Any one path present is enough, and the first one found ends the search.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Opens the dialer with the number. */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) {
            // A non-Activity context needs a new task to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A whole value without decimals ("72"), any other with one ("72.5"). */
    public static String formatValue(float value) {
        // 72.0 equals its rint, so it shows as "72"; 72.46 shows as "72.5". Locale.US keeps the
        // decimal mark a dot.
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    /** The number a value starts with, its unit dropped ("180cm" gives 180), or defaultValue. */
    public static int parseInt(String text, int defaultValue) {
        try {
            // Only trailing non-digits are stripped: "180cm" gives 180, but "18.5kg" leaves
            // "18.5", which fails and returns defaultValue. Null and empty text also return
            // defaultValue.
            return Integer.parseInt(text.trim().replaceAll("\\D+$", ""));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
