/*
 * Each touch handler maps one key to an event code and says whether holding it repeats; onKey then
 * runs the same steps for every key. A down press first checks the three stored device ids, and
 * with none set it posts 134 and stops. Otherwise it vibrates if that setting is on, shows the
 * overlay and posts the code. Up or cancel undoes only a press that got through: it hides the
 * overlay and posts the stop events. One pressed flag is shared by all keys.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.cyrolix.smartbed.entity.MessageEvent;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the remote pages (Serta1..5Fragment). A key press shows its overlay and posts the
 * key's event code; the screen that hosts the page (BedControlManager over the LAN,
 * BedCtrlForMqttPresenter over MQTT) turns the codes into bed commands. Held keys repeat until
 * released: the release posts 1007 (stop repeating) and 1008 (send 0).
 */
public class RemoteController {
    public Context context;
    public RemoteControlView view;
    /**
     * True between an accepted down and its up or cancel. One flag serves every key, so
     * simultaneous presses on two keys share it.
     */
    private boolean pressed;

    public RemoteController(Context context, RemoteControlView view) {
        this.context = context;
        this.view = view;
    }

    /** Event 134 is posted when a key is pressed with no bed bound. */
    public void handleEvent(MessageEvent event) {
        // Other event types are ignored, so every event the page receives can be passed in.
        if (event.getEventType() == 134) {
            view.showNotBound();
        }
    }

    /**
     * Head and foot up/down keys, the A and B variants included, are the only repeating keys;
     * their release also posts 1007.
     */
    public void onHeadUpTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1001, true);
    }

    public void onHeadDownTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1002, true);
    }

    public void onFootUpTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1003, true);
    }

    public void onFootDownTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1004, true);
    }

    public void onAHeadUpTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1012, true);
    }

    public void onAHeadDownTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1011, true);
    }

    public void onBFootUpTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1010, true);
    }

    public void onBFootDownTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1009, true);
    }

    /**
     * Preset, massage, light and bottom keys do not repeat, so their release posts only 1008.
     */
    public void onFlatTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1005, false);
    }

    public void onZeroGTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1006, false);
    }

    public void onLoungeTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1015, false);
    }

    public void onTvTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1014, false);
    }

    public void onAntiSnoreTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1013, false);
    }

    public void onExtMemoryTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1032, false);
    }

    /** The under-bed light. */
    public void onUbbTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1024, false);
    }

    public void onHeadMassageTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1023, false);
    }

    public void onFootMassageTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1021, false);
    }

    public void onMassageTimerTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1026, false);
    }

    public void onBottomTouch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1033, false);
    }

    public void onBottom2Touch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1022, false);
    }

    public void onBottom3Touch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1020, false);
    }

    public void onBottom4Touch(View pressedView, MotionEvent event) {
        onKey(pressedView, event, 1019, false);
    }

    private void onKey(View pressedView, MotionEvent event, int code, boolean repeating) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // with no bed under any of the device id keys nothing is sent, and 134 tells the page
                if (StringUtils.isEmpty((String) SpUtils.get(context, "deviceid2", ""))
                        && StringUtils.isEmpty((String) SpUtils.get(context, "love_deviceid", ""))
                        && StringUtils.isEmpty((String) SpUtils.get(context, "deviceid", ""))) {
                    EventBus.getDefault().post(new MessageEvent(134, 0));
                    return;
                }
                // Vibrates only on the first down of a press and only when is_key_vibrate is true;
                // a further down while pressed does not vibrate again.
                if (!pressed && (Boolean) SpUtils.get(context, "is_key_vibrate", false)) {
                    VibrateUtils.vibrate(context);
                }
                // Set before posting so that the release branch acts on this press.
                pressed = true;
                view.setPressedVisible(pressedView, true);
                EventBus.getDefault().post(new MessageEvent(code, 0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up without an accepted down, for example after the 134 return, does nothing,
                // so no stop events are posted for a key that never started.
                if (!pressed) {
                    return;
                }
                pressed = false;
                view.setPressedVisible(pressedView, false);
                // Example: releasing head-up posts 1007 then 1008; releasing flat posts only 1008.
                if (repeating) {
                    EventBus.getDefault().post(new MessageEvent(1007, 0));
                }
                EventBus.getDefault().post(new MessageEvent(1008, 0));
                break;
            // Move and other actions leave the flag and the overlay as they are.
            default:
                break;
        }
    }
}
