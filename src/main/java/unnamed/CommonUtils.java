/*
 * Static helpers used across the screens and presenters. They read saved settings through SPUtils
 * (language, smart mode, the "myself" flag and the sign-out wipe) and query the system (network,
 * Wi-Fi, location, tasks, installed apps). They also show toasts through ToastUtils, check and
 * format text and numbers, handle Joda-Time dates, scale charts, draw QR codes with ZXing and save
 * screenshots. Many methods are aliases that only call another one, so changing the core method
 * changes every alias with it. The only shared state is FILENAME and imagePath, which
 * saveViewAsBitmap sets for later sharing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.cyrolix.smartbed.util.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Helpers shared by the screens and presenters.
 */
public class CommonUtils {
    /**
     * Used by both saveLanguage and getLanguage. It is also in APP_KEYS, so signing out keeps the
     * chosen language.
     */
    private static final String KEY_LANGUAGE = "language";
    /** Settings of the app, not of the account: they outlive a sign-out. */
    private static final Set<String> APP_KEYS = new HashSet<>(Arrays.asList(
            KEY_LANGUAGE, "smart", "showprotocolnew", "is_first_launch", "LOGINNAME2keep", "is_key_vibrate"));
    /** The image saved last for sharing (by screenShot or saveViewAsBitmap). */
    public static String FILENAME = "";
    /**
     * Always the same path as FILENAME; saveViewAsBitmap sets both together.
     */
    public static String imagePath = "";

    /**
     * The app's language: "en_US", "zh_CN" or "zh_TW". The one the user chose, else the one of the
     * phone's language (Chinese in Taiwan, Hong Kong or Macau, or written in traditional script,
     * gives "zh_TW"; other Chinese "zh_CN"; anything else "en_US").
     */
    public static String getLanguage(Context context) {
        // The default "" means nothing was chosen. Any text other than the three codes, ""
        // included, falls through to the phone's locale.
        String saved = (String) SPUtils.get(context, KEY_LANGUAGE, "");
        if ("en_US".equals(saved) || "zh_CN".equals(saved) || "zh_TW".equals(saved)) {
            return saved;
        }
        // Resources.getSystem holds the system configuration rather than the app's, and get(0) is
        // the user's first preferred locale.
        Locale system = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (!"zh".equals(system.getLanguage())) {
            return "en_US";
        }
        String country = system.getCountry();
        // The script is checked before the country, so a traditional-script locale maps to zh_TW
        // wherever it is. Example: zh with country HK gives "zh_TW", and zh with country SG and no
        // script gives "zh_CN".
        if ("Hant".equals(system.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return "zh_TW";
        }
        return "zh_CN";
    }

    public static void saveLanguage(Context context, String language) {
        // Stores the text as given. A value outside the three codes is kept but ignored by
        // getLanguage.
        SPUtils.put(context, KEY_LANGUAGE, language);
    }

    // ---- account mode: 2 is the second-generation (smart) bed, the default; 1 the first ----

    public static boolean isSmartMode(Context context) {
        // With nothing saved the default 2 applies, so a fresh install is in smart mode. Any other
        // stored number, such as 1, means normal mode.
        return ((Integer) SPUtils.get(context, "smart", 2)) == 2;
    }

    /**
     * This method and the ones down to usesProductKey all return isSmartMode unchanged, so they
     * can never disagree.
     */
    public static boolean checkSmart(Context context) {
        return isSmartMode(context);
    }

    public static boolean isSecondGeneration(Context context) {
        return isSmartMode(context);
    }

    public static boolean useNewConfigFlow(Context context) {
        return isSmartMode(context);
    }

    public static boolean isAlternateApp(Context context) {
        return isSmartMode(context);
    }

    /** Second-generation beds bind with their product key; first-generation ones through the fog cloud. */
    public static boolean usesProductKey(Context context) {
        return isSmartMode(context);
    }

    public static boolean isNormalMode(Context context) {
        return !isSmartMode(context);
    }

    /** True while the user's own data is shown ("myself"), not a followed person's. */
    public static boolean isMyself(Context context) {
        // With nothing saved the default true applies, so the user's own data is shown.
        return (Boolean) SPUtils.get(context, "myself", true);
    }

    public static boolean forMySleep(Context context) {
        return isMyself(context);
    }

    /** Forgets the signed-in account: its saved values (app settings stay) and UserManager. */
    public static void clearUserData(Context context) {
        // Reads the same preferences file SPUtils uses, through the application context so the
        // result does not depend on the caller's context.
        android.content.SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        // Every key is checked against APP_KEYS, so a new app-wide setting must be added there or
        // a sign-out erases it.
        for (String key : prefs.getAll().keySet()) {
            if (!APP_KEYS.contains(key)) {
                editor.remove(key);
            }
        }
        // commit writes synchronously, so the removals are stored before UserManager is cleared.
        editor.commit();
        UserManager.getInstance().clear();
    }

    public static void cleanMessage(Context context) {
        clearUserData(context);
    }

    // ---- network and system ----

    private static NetworkCapabilities capabilities(Context context) {
        // Null when there is no ConnectivityManager, which the callers read as no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkCapabilities nc = capabilities(context);
        // Checks only that the active network offers internet, not that the internet was found
        // reachable.
        return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities nc = capabilities(context);
        // True only while the active network runs over Wi-Fi. isWifiEnabled checks the radio
        // switch instead, so Wi-Fi switched on but unconnected gives enabled true and connected
        // false.
        return nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /** The name of the Wi-Fi the phone is on, without quotes, or "" when there is none. */
    public static String getWifiSsid(Activity activity) {
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The system reports a name it cannot read as UNKNOWN_SSID, and that is turned into "" as
        // well.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The system wraps most names in double quotes, so "\"Home\"" gives Home, while a name
        // without quotes comes back as it is. The length check keeps a lone quote character from
        // reaching substring(1, 0).
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static String getWIFISSID(Activity activity) {
        return getWifiSsid(activity);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    /** Opens the system settings page of this app. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity start the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources res = activity.getResources();
        // The id is 0 when the system defines no such dimension, giving height 0. Otherwise the
        // value is the dimension's size, whether or not a bar is showing.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel, so 16 dp at density 2.75 gives 44 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    private static List<ActivityManager.AppTask> tasks(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's own tasks.
        return am.getAppTasks();
    }

    /** True when a task of the app was started from, or now shows, an activity of the class. */
    public static boolean isActivityRunning(Activity activity, Class<?> cls) {
        for (ActivityManager.AppTask task : tasks(activity)) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Matches by full class name on the root and the top of each task only. In a task A,
            // B, C, a class of A or C is found but one of B is not.
            if ((info.baseActivity != null && cls.getName().equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && cls.getName().equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityInStack(Activity activity, Class<?> cls) {
        return isActivityRunning(activity, cls);
    }

    /** True when an activity of the class is on top of one of the app's tasks. */
    public static boolean isActivityOnTop(Activity activity, Class<?> cls) {
        for (ActivityManager.AppTask task : tasks(activity)) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.topActivity != null && cls.getName().equals(info.topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True when the app's process is in the foreground. */
    public static boolean isForeground(Context context) {
        // getMyMemoryState fills the info for this process only.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Only IMPORTANCE_FOREGROUND counts, so a process that is merely visible returns false.
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Any package found, whatever its state, counts as installed; NameNotFoundException is
            // the only no.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isQqInstalled(Context context) {
        return isQQInstalled(context);
    }

    public static boolean isQQClientAvailable(Context context) {
        return isQQInstalled(context);
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isWeChatInstalled(context);
    }

    /** A broadcast of a bed binding result: the action and "status" (0 done, 1 failed). */
    public static Intent buildStatusIntent(String action, int status) {
        // putExtra returns the same intent, so it is built and returned in one expression.
        return new Intent(action).putExtra("status", status);
    }

    public static Intent getIntent(String action, int status) {
        return buildStatusIntent(action, status);
    }

    // ---- messages ----

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showTip(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showLongToast(Context context, String msg) {
        ToastUtils.showLong(context, msg);
    }

    public static void showCenteredToast(Context context, String msg) {
        ToastUtils.showCenterToast(context, msg);
    }

    public static void showToastTipsCenter(Context context, String msg) {
        ToastUtils.showCenterToast(context, msg);
    }

    /** Logs the end of a share; a failure is also shown in a toast. */
    public static UMShareListener createShareListener(final Context context) {
        // onStart and onCancel do nothing, and a successful share is only logged.
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Logger.d("share", "shared to " + platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // String.valueOf turns a null message into the text "null", so the toast never
                // gets null.
                ToastUtils.show(context, String.valueOf(t.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
    }

    public static UMShareListener getShareListener(Context context) {
        return createShareListener(context);
    }

    // ---- text ----

    public static boolean equalsSafe(String a, String b) {
        // Objects.equals treats two nulls as equal and one null as unequal; isEquals and isEqual
        // below behave the same.
        return Objects.equals(a, b);
    }

    public static boolean isEquals(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isNumeric(String s) {
        // A whole-string match of digits, so "42" is true and "", "-1" and "4.2" are false.
        return s != null && s.matches("\\d+");
    }

    /** True when a cron date field is neither a plain number nor ? or * (has /, - or another symbol). */
    public static boolean containsSymbol(String field) {
        // Whole-string match: "15", "?" and "*" give false, while "0/5", "1-3" and null give true.
        return field == null || !field.matches("\\d+|[?*]");
    }

    /** True when a cron time field is not a plain number (has *, ?, /, - or another symbol). */
    public static boolean containsSymbol2(String field) {
        // Unlike containsSymbol, "*" and "?" give true here, and only a plain number such as "30"
        // gives false.
        return field == null || !field.matches("\\d+");
    }

    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean isMainlandPhone(String phone) {
        // The whole text must match, so spaces, dashes or a leading area code fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isPhoneNumber(String phone) {
        return isMainlandPhone(phone);
    }

    /** A Hong Kong mobile number: 8 digits starting with 5, 6, 7 or 9. */
    public static boolean isHongKongPhone(String phone) {
        return phone != null && phone.matches("[5679]\\d{7}");
    }

    /** A Macau mobile number: 8 digits starting with 6. */
    public static boolean isMacauPhone(String phone) {
        // Every Macau-shaped number also passes isHongKongPhone, since 6 is allowed there too.
        return phone != null && phone.matches("6\\d{7}");
    }

    public static boolean isEightCharLength(String phone) {
        // Counts any eight characters, so "abcdefgh" passes here but not isEightCharCode.
        return phone != null && phone.length() == 8;
    }

    public static boolean isEightCharCode(String phone) {
        return phone != null && phone.matches("\\d{8}");
    }

    /** An account of a Hong Kong (852) or Macau (853) number: the area code and 8 digits. */
    public static boolean isHMPhoneLegal(String account) {
        // 852 or 853 followed by eight digits, eleven characters in all, with no plus sign or
        // space. Its leading 8 keeps it from ever matching isMainlandPhone.
        return account != null && account.matches("85[23]\\d{8}");
    }

    public static boolean isValidCode(String account) {
        return isHMPhoneLegal(account);
    }

    /** A phone number (mainland, Hong Kong or Macau, with or without area code) or an e-mail address. */
    public static boolean isValidAccount(Context context, String account) {
        return isMainlandPhone(account) || isHongKongPhone(account) || isMacauPhone(account)
                || isHMPhoneLegal(account) || (account != null && account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"));
    }

    public static boolean checkPhone2(Context context, String account) {
        return isValidAccount(context, account);
    }

    /** The text of UTF-8 bytes written in hex, such as "7b7d" for "{}". */
    public static String hexDecode(String hex) {
        String h = hex.trim();
        // Half the trimmed length, rounded down, so an odd trailing digit is dropped: "7b7" gives
        // a single byte. Text that is not hex throws NumberFormatException.
        byte[] bytes = new byte[h.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        // UTF-8 sequences that are not valid come out as replacement characters instead of
        // throwing.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] concatBytes(byte[] first, byte[] second) {
        // copyOf pads the first array with zeros to the full length, and arraycopy then overwrites
        // that tail with the second. Three bytes and two bytes give five.
        byte[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    // ---- numbers ----

    /** The value with the given number of decimals, such as formatFloat(7.25f, 1) = "7.3". */
    public static String formatFloat(float value, int decimals) {
        // Locale.US keeps a dot as the decimal mark whatever the phone's language, and 0 decimals
        // gives no point at all: formatFloat(7.25f, 0) is "7".
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    public static String strOnePointOfFloat(float value, int decimals) {
        return formatFloat(value, decimals);
    }

    public static String floatToIntString(float value) {
        // Math.round rounds halves up, so 2.5f gives "3" and -2.5f gives "-2".
        return String.valueOf(Math.round(value));
    }

    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }

    public static int double2Int(double value) {
        return roundToInt(value);
    }

    public static int roundStringToInt(String value) {
        // Trims, parses and rounds, so " 7.5 " gives 8. Text that is not a number throws
        // NumberFormatException.
        return roundToInt(Double.parseDouble(value.trim()));
    }

    // ---- dates ----

    public static LocalDate getYesterday() {
        // LocalDate.now uses the default time zone, so yesterday follows the phone's zone.
        return LocalDate.now().minusDays(1);
    }

    /** The date of the report to open (last night's, so yesterday), saved as "date" and returned as yyyy-MM-dd. */
    public static String initDate(Context context) {
        String date = getYesterday().toString("yyyy-MM-dd");
        // Overwrites any report date saved under "date" each time it is called.
        SPUtils.put(context, "date", date);
        return date;
    }

    /** A yyyy-MM-dd date; throws on any other text. */
    public static DateTime getDateTime(String date) {
        // The result is the start of that day in the default time zone.
        return DateTime.parse(date, DateTimeFormat.forPattern("yyyy-MM-dd"));
    }

    /** A yyyy-MM-dd date, or now when the text is missing or not such a date. */
    public static Date parseDateOrNow(String date) {
        try {
            return getDateTime(date).toDate();
        } catch (RuntimeException e) {
            return new Date();
        }
    }

    /** A time of day "HH:mm" as hours for a chart's y axis: "23:30" gives 23.5. */
    public static float getYval(String time) {
        // Seconds are ignored, so "07:45:30" gives 7.75. Text without a colon throws
        // ArrayIndexOutOfBoundsException, and parts that are not numbers throw
        // NumberFormatException.
        String[] hm = time.trim().split(":");
        return Integer.parseInt(hm[0].trim()) + Integer.parseInt(hm[1].trim()) / 60f;
    }

    /** The other way: 23.5 gives "23:30"; hours past 24 wrap round. */
    public static String formatHourMinute(float value) {
        // Works through whole minutes, so 25.25 becomes 1515 minutes and gives "01:15".
        int minutes = Math.round(value * 60);
        return String.format(Locale.ROOT, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    /** The first parts of a time split at ':', so ("23:05:10", 2) gives "23:05". */
    public static String formatTime(String time, int parts) {
        String[] fields = time.trim().split(":");
        StringBuilder sb = new StringBuilder();
        // Asking for more parts than exist returns them all: ("23:05", 3) gives "23:05", and 0
        // parts give "".
        for (int i = 0; i < Math.min(parts, fields.length); i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(fields[i]);
        }
        return sb.toString();
    }

    /**
     * "HH:mm" of a saved time ("HH:mm" or "HH:mm:ss"). An unset time gives the default of its kind:
     * 1 going to bed at night, 2 getting up, 3 nap start, 4 nap end.
     */
    public static String getShortTime(String time, int kind) {
        // Anything under five characters after trimming, "" included, counts as unset. Longer text
        // is cut to five, so "23:05:10" gives "23:05".
        if (time != null && time.trim().length() >= 5) {
            return time.trim().substring(0, 5);
        }
        // The default branch covers kind 4 and also any other number.
        switch (kind) {
            case 1:
                return "22:00";
            case 2:
                return "07:00";
            case 3:
                return "12:00";
            default:
                return "14:00";
        }
    }

    /** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
    public static String formatTimeOnly(String dateTime) {
        int space = dateTime.indexOf(' ');
        // The time starts after the first space. With no space the whole text is taken as the
        // time.
        String time = space >= 0 ? dateTime.substring(space + 1) : dateTime;
        return time.length() >= 5 ? time.substring(0, 5) : time;
    }

    // ---- charts ----

    /**
     * One colour per value: the given colour, or the error colour where the day's flag is "1"
     * (abnormal). Values without a flag keep the given colour.
     */
    public static List<Integer> getColorsList(Context context, String[] flags, int count, int colorRes) {
        int normal = context.getResources().getColor(colorRes);
        int abnormal = context.getResources().getColor(com.cyrolix.smartbed.R.color.hrv_error);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Flags are trimmed, so " 1" also counts as abnormal. With flags {"0","1"} and count 3
            // the colours are normal, abnormal, normal.
            colors.add(i < flags.length && "1".equals(flags[i].trim()) ? abnormal : normal);
        }
        return colors;
    }

    /**
     * The first value above max (rounded up to a whole number when whole), else max. Values that
     * are "*" (no data) or blank are skipped.
     */
    public static float firstBigger(boolean whole, float max, String[] values) {
        for (String v : values) {
            // Values are read in order and the first one over max wins, not the largest. With
            // {"*","5.2","8"} and max 5 the result is 6 when whole and 5.2 otherwise. Text other
            // than "*" or blank that is not a number throws NumberFormatException.
            if (isValue(v) && Float.parseFloat(v.trim()) > max) {
                float bigger = Float.parseFloat(v.trim());
                return whole ? (float) Math.ceil(bigger) : bigger;
            }
        }
        return max;
    }

    /** Whether a value (not "*" or blank) lies below min. */
    public static boolean firstSmaller(float min, String[] values) {
        for (String v : values) {
            if (isValue(v) && Float.parseFloat(v.trim()) < min) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValue(String v) {
        return v != null && !v.trim().isEmpty() && !"*".equals(v.trim());
    }

    // ---- bed ----

    /** Anti-snore level of the slider (0 to 100): 67-100 strong (1), 34-66 medium (2), 1-33 weak (3), else off (0). */
    public static int strongStatus(int progress) {
        // Slider 50 gives 2 and 0 gives off. Values over 100 or below 0 also give 0.
        if (67 <= progress && progress <= 100) {
            return 1;
        } else if (34 <= progress && progress <= 66) {
            return 2;
        } else if (1 <= progress && progress <= 33) {
            return 3;
        }
        return 0;
    }

    /** The bed's own controls (anti-snore, alarm) apply only while the user's own bed is shown. */
    public static boolean closeCtrl(Context context) {
        return isMyself(context);
    }

    // ---- images ----

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is handed back directly rather than drawn anew.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, such as a plain colour, so they get a 1 x
        // 1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A QR code of the text, width x height px, with the logo (may be null) in its middle.
     * errorCorrection is "L", "M", "Q" or "H"; margin the quiet zone in modules.
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo, String errorCorrection,
                                      String margin, int colorBlack, int colorWhite) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // An unknown letter makes valueOf throw IllegalArgumentException, and margin text that is
        // not a number makes parseInt throw NumberFormatException. Only WriterException is caught
        // below and turned into null.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
        hints.put(EncodeHintType.MARGIN, Integer.parseInt(margin));
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            return withLogo(toBitmap(matrix, colorBlack, colorWhite), logo);
        } catch (WriterException e) {
            return null;
        }
    }

    /** A code of the text in the format, 600 px square, drawn in the colour, with the logo in its middle. */
    public static Bitmap createQrCodeWithLogo(String content, Bitmap logo, BarcodeFormat format, int color) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // H is the highest correction level, leaving the most room for the logo to cover modules
        // in the middle.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        // Here a WriterException reaches the caller instead of becoming null.
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, 600, 600, hints);
        return withLogo(toBitmap(matrix, color, 0xFFFFFFFF), logo);
    }

    private static Bitmap toBitmap(BitMatrix matrix, int on, int off) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Row by row, so in a 600-wide code the module at x 3, y 2 lands at index 1203.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? on : off;
            }
        }
        // A bitmap made from a pixel array cannot be changed, which is why withLogo draws on a
        // copy.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** The logo drawn over the middle fifth of the code. */
    private static Bitmap withLogo(Bitmap code, Bitmap logo) {
        if (logo == null) {
            return code;
        }
        // Canvas needs a mutable bitmap, so the logo goes onto a copy.
        Bitmap out = code.copy(Bitmap.Config.ARGB_8888, true);
        // A 600-pixel code gives a 120-pixel logo drawn at 240, 240. The logo is stretched to a
        // square whatever its own shape.
        int size = Math.min(out.getWidth(), out.getHeight()) / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
        new Canvas(out).drawBitmap(scaled, (out.getWidth() - size) / 2f, (out.getHeight() - size) / 2f, null);
        return out;
    }

    /** Saves what the view shows as a PNG in the app's cache, for sharing (FILENAME, imagePath). */
    public static void saveViewAsBitmap(Context context, View view) {
        // At least one pixel each way, because createBitmap throws on a zero size, such as for a
        // view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Always the same file name, so each save replaces the previous image.
        File file = new File(context.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.onError(e);
        }
        FILENAME = file.getAbsolutePath();
        imagePath = FILENAME;
    }

    public static void screenShot(Context context, View view) {
        saveViewAsBitmap(context, view);
    }

    // ---- bed device

    /** Body length of a bed frame whose 5-byte header has no 0x7D marker: the header's last byte. */
    public static int parseSleepIndex(byte[] header) {
        // & 0xFF reads the byte unsigned, so a stored -1 gives 255. An empty header gives 0.
        return header.length == 0 ? 0 : header[header.length - 1] & 0xFF;
    }
}
