/*
 * Turns touch events on the Contour remote's keys into MQTT commands. resume() opens the MQTT link
 * for the saved device id, and release() closes it. Every key goes through key(), which checks the
 * bind flag, vibrates on a first press, shows the pressed overlay and sends the key's code in the
 * first field of MqttUtils.instruct. The isPressed flag is shared by all keys.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter of the Contour remote: sends each key over MQTT as Serta2BedCtrlPresenter does and
 * shows the key's pressed overlay while it is held. Head and foot repeat while held; the other keys
 * send once; every release sends 0.
 */
public class ContourBedPresenter {
    private final Context context;
    private final RemoteControlView view;
    /**
     * True from a key's ACTION_DOWN until an ACTION_UP or ACTION_CANCEL; while it is set, a
     * further down event does not vibrate again.
     */
    private boolean isPressed;

    public ContourBedPresenter(Context context, RemoteControlView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The device id is read again on every resume instead of being kept in a field.
     */
    public void resume() {
        String deviceId = (String) SPUtils.get(context, "deviceid", "");
        if (StringUtils.isEmpty(deviceId)) {
            view.showNotBound();
        } else {
            MqttUtils.openMqtt(context, deviceId);
        }
    }

    public void release() {
        // Errors from closing are printed and swallowed, so release never throws to its caller.
        try {
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void headUp(View pressed, MotionEvent event) {
        key(pressed, event, 1, true);
    }

    public void headDown(View pressed, MotionEvent event) {
        key(pressed, event, 2, true);
    }

    public void footUp(View pressed, MotionEvent event) {
        key(pressed, event, 4, true);
    }

    public void footDown(View pressed, MotionEvent event) {
        key(pressed, event, 8, true);
    }

    public void flat(View pressed, MotionEvent event) {
        key(pressed, event, 134217728, false);
    }

    public void zeroG(View pressed, MotionEvent event) {
        key(pressed, event, 4096, false);
    }

    public void ubb(View pressed, MotionEvent event) {
        key(pressed, event, 131072, false);
    }

    public void read(View pressed, MotionEvent event) {
        key(pressed, event, 8192, false);
    }

    public void tv(View pressed, MotionEvent event) {
        key(pressed, event, 16384, false);
    }

    public void antiSnore(View pressed, MotionEvent event) {
        key(pressed, event, 32768, false);
    }

    public void music(View pressed, MotionEvent event) {
        key(pressed, event, 262144, false);
    }

    public void stretchMove(View pressed, MotionEvent event) {
        key(pressed, event, 65536, false);
    }

    public void massageAll(View pressed, MotionEvent event) {
        key(pressed, event, 256, false);
    }

    public void massageHead(View pressed, MotionEvent event) {
        key(pressed, event, 2048, false);
    }

    public void massageFoot(View pressed, MotionEvent event) {
        key(pressed, event, 1024, false);
    }

    public void massageMode1(View pressed, MotionEvent event) {
        key(pressed, event, 1048576, false);
    }

    public void massageMode2(View pressed, MotionEvent event) {
        key(pressed, event, 2097152, false);
    }

    public void massageMode3(View pressed, MotionEvent event) {
        key(pressed, event, 524288, false);
    }

    /**
     * Only DOWN, UP and CANCEL do anything; MOVE and other actions fall through untouched.
     * repeating chooses sendCircleMessage over a single sendMessage for the press.
     */
    private void key(View pressed, MotionEvent event, int code, boolean repeating) {
        // The bind flag is read on every event. When the bed is unbound, only the down event shows
        // the prompt, so one touch gives one prompt instead of one per move or release.
        if (!(Boolean) SPUtils.get(context, "is_bind_bed", false)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.showNotBound();
            }
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Vibrates only when no key is already held, so pressing flat while head up is held
            // gives no second buzz. The setting defaults to off.
            if (!isPressed && (Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
                VibrateUtils.vibrate(context);
            }
            isPressed = true;
            view.setPressedVisible(pressed, true);
            if (repeating) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(code, 0, 0));
            } else {
                MqttUtils.sendMessage(MqttUtils.instruct(code, 0, 0));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setPressedVisible(pressed, false);
            if (repeating) {
                // For a repeating key, the repeat is stopped and MqttUtils.sleep runs before the
                // zero command goes out. A single-shot key goes straight to the zero command.
                MqttUtils.stopSend();
                MqttUtils.sleep();
            }
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            isPressed = false;
        }
    }
}
