// Stand-in for the JPush push server and the SDK's delivery on the phone (a push service, not
// rebuilt). Tests and the start command post notifications and messages; each shows in the status
// bar and reaches the app as the SDK delivers it: to the JPushMessageReceiver that the manifest
// declares for RECEIVE_MESSAGE, which then takes every event, and only when there is none as the
// legacy broadcasts (cn.jpush.android.intent.NOTIFICATION_RECEIVED, ...) to its plain receivers,
// each taken by the manifest's intent-filters. Nothing goes over a network.
package standin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public final class PushStandIn {
    public static final String RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EVENT = "standin.push.event";
    public static final String PAYLOAD = "standin.push.payload";
    public static final String ARRIVED = "arrived";
    public static final String OPENED = "opened";
    public static final String MESSAGE = "message";
    public static final String ALIAS = "alias";
    private static final String CHANNEL = "push";

    private static final Map<Integer, NotificationMessage> SHOWN = new HashMap<>();
    private static int nextId = 1;

    private PushStandIn() {
    }

    /** The server sends a notification (extras: a JSON object string); returns its id. */
    public static int postNotification(Context context, String title, String content, String extrasJson) {
        NotificationMessage message = new NotificationMessage();
        message.notificationId = nextId++;
        message.notificationTitle = title;
        message.notificationContent = content;
        message.notificationExtras = extrasJson;
        message.notificationChannelId = CHANNEL;
        SHOWN.put(message.notificationId, message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(message.notificationId, new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(content).build());
        deliver(context, ARRIVED, message);
        legacy(context, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", message);
        return message.notificationId;
    }

    /** The user taps a notification that is still shown. */
    public static void openNotification(Context context, int id) {
        NotificationMessage message = SHOWN.remove(id);
        if (message == null) {
            return;
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        deliver(context, OPENED, message);
        legacy(context, "cn.jpush.android.intent.NOTIFICATION_OPENED", message);
    }

    /** The server sends a custom message: no notification, only the receivers hear of it. */
    public static void postMessage(Context context, String text, String extrasJson) {
        CustomMessage message = new CustomMessage();
        message.message = text;
        message.extra = extrasJson;
        deliver(context, MESSAGE, message);
        if (!callbackReceiver(context)) {
            send(context, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                    .putExtra("cn.jpush.android.MESSAGE", text).putExtra("cn.jpush.android.EXTRA", extrasJson));
        }
    }

    /** Hands an event to the app's JPushMessageReceiver. */
    public static void deliver(Context context, String event, Serializable payload) {
        send(context, new Intent(RECEIVE_MESSAGE).putExtra(EVENT, event).putExtra(PAYLOAD, payload));
    }

    /** Whether the app declares a JPushMessageReceiver: the SDK then calls it back in place of the legacy broadcasts. */
    private static boolean callbackReceiver(Context context) {
        return !context.getPackageManager().queryBroadcastReceivers(new Intent(RECEIVE_MESSAGE).setPackage(context.getPackageName()), 0).isEmpty();
    }

    private static void legacy(Context context, String action, NotificationMessage message) {
        if (callbackReceiver(context)) {
            return;
        }
        send(context, new Intent(action)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", message.notificationId)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle)
                .putExtra("cn.jpush.android.ALERT", message.notificationContent)
                .putExtra("cn.jpush.android.EXTRA", message.notificationExtras));
    }

    /** Broadcasts to the app: its receivers take the intent by their manifest intent-filters. */
    private static void send(Context context, Intent intent) {
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
    }
}
