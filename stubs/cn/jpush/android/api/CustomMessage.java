// Stand-in for the JPush SDK's CustomMessage: an in-app message that shows no notification.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Keeps only message and extra; the SDK's class has more fields, such as title.
 */
public class CustomMessage implements Serializable {
    public String message;
    /** The sender's extras as a JSON object string. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
