/*
 * Wraps an MqttServiceClient behind a connected flag that gates every operation. Each failure is
 * reported through ResponseHelper to the caller's ResultCallback with an MqttResultCode pair.
 * connect sets the flag before the asynchronous service result arrives and clears it again if the
 * service reports a non-success code. disconnect, subscribe, unsubscribe and publish each check
 * the flag before validating their arguments.
 */
package unnamed;

import android.content.Context;

import io.fogcloud.fog_mqtt.service.MqttServiceClient;
import io.fogcloud.fog_mqtt.service.OperationCallback;

public class MqttClientManager {

    public MqttServiceClient mqttService;

    public Context context;

    /**
     * Set by connect, cleared by disconnect and by a failed connect result.
     */
    public boolean connected;

    public MqttClientManager(Context context) {
        this.connected = false;
        this.mqttService = new MqttServiceClient();
        this.context = context;
    }


    public void connect(final MqttConnectConfig config, final ResultCallback callback) {

        String clientId = config.clientId;
        String productKey = config.productKey;
        String endPoint = config.endPoint;
        String deviceName = config.deviceName;
        String deviceSecret = config.deviceSecret;
        String region = config.region;
        boolean sslEnable = config.sslEnable;

        // Only these four values are required; clientId and endPoint are passed on without a
        // check.
        if (!ResponseHelper.isNotEmpty(productKey, deviceName, deviceSecret, region)) {
            ResponseHelper.sendFailure(MqttResultCode.PARAM_ERROR_CODE, MqttResultCode.PARAM_ERROR_MSG, callback);
            return;
        }

        // Argument errors are reported before the connection state is checked, so bad arguments
        // give PARAM_ERROR even when already connected.
        if (connected) {
            ResponseHelper.sendFailure(MqttResultCode.ALREADY_CONNECTED_CODE, MqttResultCode.ALREADY_CONNECTED_MSG, callback);
            return;
        }
        // Set before the service answers, so a second connect made while the first is pending is
        // refused as already connected.
        connected = true;
        if (this.context != null) {
            mqttService.connect(this.context, productKey, endPoint, deviceName,
                    deviceSecret, region, clientId, sslEnable, new OperationCallback() {
                        @Override
                        public void onResult(int errorCode, String message) {
                            if (errorCode != MqttResultCode.SUCCESS_CODE) {
                                // Clearing the flag on failure lets the caller try connect again.
                                connected = false;
                            }
                            ResponseHelper.sendResult(errorCode, message, callback);
                        }
                    });

            // The result is reported once, by onResult, with the service's own code.
        } else {
            ResponseHelper.sendFailure(MqttResultCode.CONTEXT_NULL_CODE, MqttResultCode.CONTEXT_NULL_MSG, callback);
        }
    }

    public void disconnect(final ResultCallback callback) {
        if (!connected) {
            ResponseHelper.sendFailure(MqttResultCode.NOT_CONNECTED_CODE, MqttResultCode.NOT_CONNECTED_MSG, callback);
            return;
        }
        // The flag is cleared before the context check, so the manager counts as disconnected on
        // either branch.
        connected = false;

        if (this.context != null) {
            // Success is reported right after the call; the service's own outcome is not awaited.
            mqttService.disconnect(context);
            ResponseHelper.sendSuccess(MqttResultCode.SUCCESS_CODE, MqttResultCode.SUCCESS_MSG, callback);
        } else {
            ResponseHelper.sendFailure(MqttResultCode.CONTEXT_NULL_CODE, MqttResultCode.CONTEXT_NULL_MSG, callback);
        }
    }

    public void subscribe(String topic, String tag, int Qos, boolean isSubscribeShadow, ResultCallback callback) {
        if (!connected) {
            ResponseHelper.sendFailure(MqttResultCode.NOT_CONNECTED_CODE, MqttResultCode.NOT_CONNECTED_MSG, callback);
            return;
        }
        if (!ResponseHelper.isNotEmpty(topic, tag)) {
            ResponseHelper.sendFailure(MqttResultCode.PARAM_ERROR_CODE, MqttResultCode.PARAM_ERROR_MSG, callback);
            return;
        }
        // Only MQTT QoS levels 0, 1 and 2 are accepted.
        if (Qos != 0 && 1 != Qos && 2 != Qos) {
            ResponseHelper.sendFailure(MqttResultCode.QOS_ERROR_CODE, MqttResultCode.QOS_ERROR_MSG, callback);
            return;
        }
        // The callback is used only for the checks above; nothing is sent to it once the request
        // reaches the service.
        mqttService.subscribe(topic, tag, Qos, isSubscribeShadow);
    }

    public void unsubscribe(String topic, final ResultCallback callback) {
        if (!connected) {
            ResponseHelper.sendFailure(MqttResultCode.NOT_CONNECTED_CODE, MqttResultCode.NOT_CONNECTED_MSG, callback);
            return;
        }
        if (!ResponseHelper.isNotEmpty(topic)) {
            ResponseHelper.sendFailure(MqttResultCode.PARAM_ERROR_CODE, MqttResultCode.PARAM_ERROR_MSG, callback);
            return;
        }
        mqttService.unsubscribe(topic);
        // Success is reported straight away, without waiting on the service.
        ResponseHelper.sendSuccess(MqttResultCode.SUCCESS_CODE, MqttResultCode.SUCCESS_MSG, callback);
    }

    public void publish(String topic, int Qos, final ResultCallback callback) {
        if (!connected) {
            ResponseHelper.sendFailure(MqttResultCode.NOT_CONNECTED_CODE, MqttResultCode.NOT_CONNECTED_MSG, callback);
            return;
        }
        if (!ResponseHelper.isNotEmpty(topic)) {
            ResponseHelper.sendFailure(MqttResultCode.PARAM_ERROR_CODE, MqttResultCode.PARAM_ERROR_MSG, callback);
            return;
        }
        if (Qos != 0 && 1 != Qos && 2 != Qos) {
            ResponseHelper.sendFailure(MqttResultCode.QOS_ERROR_CODE, MqttResultCode.QOS_ERROR_MSG, callback);
            return;
        }
        // Only the topic and QoS are handed to the service, and success is reported straight away.
        mqttService.publish(topic, Qos);
        ResponseHelper.sendSuccess(MqttResultCode.SUCCESS_CODE, MqttResultCode.SUCCESS_MSG, callback);
    }


}
