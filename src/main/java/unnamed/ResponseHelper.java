/*
 * Forwards an MqttClientManager result to a ResultCallback that may be null. sendResult picks
 * success or failure by the code, and the two senders drop the result when no callback was given.
 * isNotEmpty is an argument check kept beside them.
 */
package unnamed;

/**
 * Hands MqttClientManager's results to its (optional) callback.
 */
public class ResponseHelper {
    /**
     * Returns false as soon as any value is null or empty, and returns true when it is called with
     * no values at all.
     */
    public static boolean isNotEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static void sendSuccess(int code, String message, ResultCallback callback) {
        if (callback != null) {
            callback.onSuccess(code, message);
        }
    }

    public static void sendFailure(int code, String message, ResultCallback callback) {
        if (callback != null) {
            callback.onFailure(code, message);
        }
    }

    /** A service result: code 0 succeeds, any other fails. */
    public static void sendResult(int code, String message, ResultCallback callback) {
        if (code == MqttResultCode.SUCCESS_CODE) {
            sendSuccess(code, message, callback);
        } else {
            sendFailure(code, message, callback);
        }
    }
}
