// Stand-in for the JPush SDK's NotificationMessage: one notification as the push service shows it.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Keeps five fields; the SDK's class has many more, such as msgId.
 */
public class NotificationMessage implements Serializable {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The sender's extras as a JSON object string. */
    public String notificationExtras;
    public String notificationChannelId;

    @Override
    public String toString() {
        return "NotificationMessage{id=" + notificationId + ", title=" + notificationTitle + ", content="
                + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
