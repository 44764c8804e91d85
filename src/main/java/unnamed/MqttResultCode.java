/*
 * Pairs each int result code with its message text. 0 means success, and 1 to 5 each name one
 * failure, so a caller can report both the number and the text from a single code.
 */
package unnamed;

/**
 * Result codes of MqttClientManager.
 */
public class MqttResultCode {
    public static final int SUCCESS_CODE = 0;
    public static final String SUCCESS_MSG = "success";
    public static final int PARAM_ERROR_CODE = 1;
    public static final String PARAM_ERROR_MSG = "parameter is empty";
    public static final int ALREADY_CONNECTED_CODE = 2;
    public static final String ALREADY_CONNECTED_MSG = "already connected";
    public static final int NOT_CONNECTED_CODE = 3;
    public static final String NOT_CONNECTED_MSG = "not connected";
    public static final int CONTEXT_NULL_CODE = 4;
    public static final String CONTEXT_NULL_MSG = "context is null";
    public static final int QOS_ERROR_CODE = 5;
    public static final String QOS_ERROR_MSG = "qos must be 0, 1 or 2";
}
