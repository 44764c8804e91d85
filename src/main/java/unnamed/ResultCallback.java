/*
 * Receives a call's outcome as a code and a message, on one of two paths.
 */
package unnamed;

/**
 * Result of an MqttClientManager call.
 */
public interface ResultCallback {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
