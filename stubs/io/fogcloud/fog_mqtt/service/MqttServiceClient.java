// Stand-in for the MXCHIP MQTT service (the SDK is not served; no broker runs here): a message
// published on a topic that names a stand-in bed's device id reaches that bed if it is online.
package io.fogcloud.fog_mqtt.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import standin.BedStandIn;

public class MqttServiceClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> subscriptions = new CopyOnWriteArraySet<>();
    private volatile boolean connected;

    public void connect(Context context, String productKey, String endPoint, String deviceName, String deviceSecret,
                        String region, String clientId, boolean sslEnable, OperationCallback callback) {
        // Always reports success with code 0 and ignores the endpoint, credentials, region and SSL
        // flag, while the SDK client contacts a broker and can fail to connect.
        connected = true;
        main.post(() -> callback.onResult(0, "connected " + productKey + "/" + deviceName));
    }

    public void disconnect(Context context) {
        connected = false;
        subscriptions.clear();
    }

    public void subscribe(String topic, String tag, int qos, boolean isSubscribeShadow) {
        if (connected) {
            subscriptions.add(topic);
        }
    }

    public void unsubscribe(String topic) {
        subscriptions.remove(topic);
    }

    public void publish(String topic, int qos) {
        publish(topic, new byte[0], qos);
    }

    public void publish(String topic, byte[] payload, int qos) {
        if (!connected || topic == null) {
            return;
        }
        for (String part : topic.split("/")) {
            BedStandIn.Bed bed = BedStandIn.find(part);
            if (bed != null && bed.online) {
                bed.onMqtt(topic, payload);
                return;
            }
        }
    }
}
