/*
 * Keeps one static MQTT connection to a single bed and publishes byte frames to its control topic.
 * openMqtt must come first, and until the client reports connected, sendMessage drops frames
 * silently. A held key goes through sendCircleMessage, which repeats one frame on a timer thread
 * until stopSend, closeMqtt or the next repeat replaces it. The methods that touch the client or
 * the timer are synchronized on the class, so the timer thread and callers do not publish while
 * the client is being swapped.
 */
package com.cyrolix.smartbed.util;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.MqttClientManager;
import unnamed.MqttConnectConfig;
import unnamed.PayloadCodec;
import unnamed.ResultCallback;

/**
 * Sends bed instructions over MQTT to the bed with the given device id, through one
 * MqttClientManager. Frames are AA, type, length, payload, checksum, 55 (see PayloadCodec.frame):
 * type 1 an instruction (code, mode, value), 3 the settings, 4 a status request.
 */
public class MqttUtils {
    public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
    public static final String REGION = "cn-shanghai";
    /** Held keys repeat their instruction this often. */
    public static final long REPEAT_MS = 300;
    public static final long SLEEP_MS = 200;

    private static MqttClientManager client;
    private static String deviceId;
    private static Timer repeatTimer;

    public static synchronized void openMqtt(Context context, String deviceId) {
        // A second open for the same device is skipped while the link is up; a different id or a
        // dropped link closes the old client first.
        if (client != null && client.connected && deviceId.equals(MqttUtils.deviceId)) {
            return;
        }
        closeMqtt();
        MqttUtils.deviceId = deviceId;
        client = new MqttClientManager(context.getApplicationContext());
        MqttConnectConfig config = new MqttConnectConfig();
        config.productKey = PRODUCT_KEY;
        config.deviceName = deviceId;
        config.deviceSecret = deviceId;
        config.region = REGION;
        config.clientId = "app-" + deviceId;
        config.sslEnable = true;
        // The outcome is only logged; callers see the link state only through sendMessage dropping
        // frames.
        client.connect(config, new ResultCallback() {
            @Override
            public void onSuccess(int code, String message) {
                Log.d("mqtt", "connect " + code + " " + message);
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d("mqtt", "connect failed " + code + " " + message);
            }
        });
    }

    public static synchronized void closeMqtt() {
        stopSend();
        if (client != null) {
            client.disconnect(null);
            client = null;
        }
        deviceId = null;
    }

    public static String topic() {
        // Built from the current device id, so it points at a bed only between openMqtt and
        // closeMqtt.
        return "/" + PRODUCT_KEY + "/" + deviceId + "/user/control";
    }

    public static synchronized void sendMessage(byte[] data) {
        if (client == null || !client.connected || data == null) {
            return;
        }
        client.mqttService.publish(topic(), data, 1);
    }

    /** Sends data now and again every REPEAT_MS until stopSend. */
    public static synchronized void sendCircleMessage(final byte[] data) {
        // Cancelling first means at most one key repeats at a time.
        stopSend();
        repeatTimer = new Timer();
        // Timer.schedule with a period runs at fixed delay: the first send is immediate, and each
        // later one comes REPEAT_MS after the previous run.
        repeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendMessage(data);
            }
        }, 0, REPEAT_MS);
    }

    public static synchronized void stopSend() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
        }
    }

    /** A short pause between a stop and the next instruction. */
    public static void sleep() {
        try {
            // Blocks the calling thread; an interrupt cuts it short and stays set for the caller.
            Thread.sleep(SLEEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Instruction frame: the code (4 bytes, big-endian), the mode and a value. */
    public static byte[] instruct(int command, int mode, int value) {
        // Command 5 gives bytes 0, 0, 0, 5; mode and value keep only their low byte, so 300 is
        // sent as 44.
        return PayloadCodec.frame(1, new byte[]{(byte) (command >>> 24), (byte) (command >>> 16),
                (byte) (command >>> 8), (byte) command, (byte) mode, (byte) value});
    }

    /** Settings frame: the stored anti-snore level (0 off, 1 high, 2 medium, 3 low). */
    public static byte[] buildSettingsCommand(Context context) {
        int antiSnore = (Integer) SPUtils.get(context, "anti_snore", 0);
        // The level keeps only its low byte.
        return PayloadCodec.frame(3, new byte[]{(byte) antiSnore});
    }

    public static void requestStatus() {
        // Sent once, with an empty payload.
        sendMessage(PayloadCodec.frame(4, new byte[0]));
    }
}
