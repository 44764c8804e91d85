// Stand-in for the JPush SDK's JPushInterface (push service, not rebuilt): it keeps the alias set
// on this phone and clears the app's notifications; nothing is sent anywhere.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void init(Context context) {
    }

    /** Local notifications are never scheduled here, so none are left to clear. */
    public static void clearLocalNotifications(Context context) {
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Keeps the alias and answers 0 (success) with it. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
