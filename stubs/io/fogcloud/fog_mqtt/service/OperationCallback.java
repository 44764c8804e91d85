// Stand-in for the MXCHIP MQTT service's result callback (the SDK is not served).
package io.fogcloud.fog_mqtt.service;

public interface OperationCallback {
    void onResult(int errorCode, String message);
}
