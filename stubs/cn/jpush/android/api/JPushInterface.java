// Stand-in for the JPush SDK's JPushInterface (push service, not rebuilt): it keeps the alias set
// on this phone and clears the app's notifications; nothing is sent anywhere. Alias requests with a
// sequence are answered to the app's JPushMessageReceiver (see standin.PushStandIn).
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import standin.PushStandIn;

public class JPushInterface {
    private static String alias;

    /**
     * Does nothing, unlike the SDK's init, which starts the push service.
     */
    public static void init(Context context) {
    }

    /** Local notifications are never scheduled here, so none are left to clear. */
    public static void clearLocalNotifications(Context context) {
    }

    /**
     * Cancels all the app's notifications, not only those the push SDK showed.
     */
    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Keeps the alias and answers 0 (success) with it. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        // Success (0) is always reported here; the SDK can report failure codes.
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }

    /** Keeps the alias and answers the request of this sequence with success. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        PushStandIn.deliver(context, PushStandIn.ALIAS, new JPushMessage(alias, sequence, 0));
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        PushStandIn.deliver(context, PushStandIn.ALIAS, new JPushMessage(null, sequence, 0));
    }
}
