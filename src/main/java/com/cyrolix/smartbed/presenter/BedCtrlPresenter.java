/*
 * Drives the bed remote. resume opens the MQTT link for the stored device id and redraws the
 * chosen side. The light key sends press and release instructions carrying that side, and incoming
 * bed status messages correct the drawn light state. bedCtrlMode is the state every command reads;
 * it changes only through setBedMode, which also points the remark store at the same side, so the
 * memory labels read and saved belong to it. destroy must end the screen, closing the link and the
 * remark store.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.view.MotionEvent;

import com.cyrolix.smartbed.entity.MemoryPositionRemark;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BedControlManager;
import unnamed.BedCtrlView2;
import unnamed.VibrateUtils;

/**
 * Presenter of the two-page remote (BedCtrlActivity): keeps the MQTT link to the bed, the chosen
 * side (0 both, 1 right, 2 left) that every command carries, the light key and the memory labels,
 * which MotorControlPresenter and MassageControlPresenter read through it. The labels are kept per
 * side in BedControlManager's remark store.
 */
public class BedCtrlPresenter {
    /** The under-bed light key. */
    public static final int LIGHT = 131072;

    private final Context context;
    private final BedCtrlView2 view;
    private final BedControlManager remarks;
    /**
     * Any value other than 1 or 2 is drawn as both sides in resume.
     */
    private int bedCtrlMode = 0;
    /**
     * Set from presses and from bed status; it starts off until a status message arrives.
     */
    private boolean lightOn;

    public BedCtrlPresenter(Context context, BedCtrlView2 view) {
        this.context = context;
        this.view = view;
        this.remarks = new BedControlManager(context, null);
    }

    public void resume() {
        String deviceId = (String) SPUtils.get(context, "deviceid", "");
        // Without a stored device id no link is opened, so sendMessage drops every command until a
        // bed is bound.
        if (StringUtils.isEmpty(deviceId)) {
            view.showNoBindTip();
        } else {
            MqttUtils.openMqtt(context, deviceId);
        }
        switch (bedCtrlMode) {
            case 1:
                view.showRightBedMode();
                break;
            case 2:
                view.showLeftBedMode();
                break;
            default:
                view.showDoubleBedMode();
                break;
        }
    }

    /** A key still held when the screen leaves stops repeating. */
    public void pause() {
        MqttUtils.stopSend();
    }

    public void destroy() {
        try {
            // Closing is guarded so that a failure here still lets the remark store close below.
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        remarks.closeRealm();
    }

    public boolean isBindBed() {
        return (Boolean) SPUtils.get(context, "is_bind_bed", false);
    }

    public int getBedCtrlMode() {
        return bedCtrlMode;
    }

    public void setBedMode(int mode) {
        bedCtrlMode = mode;
        // The remark store follows the side, so labels are kept apart for each side.
        remarks.setSide(mode);
    }

    public void selectLeft() {
        // These only vibrate and redraw; the side that commands carry changes only through
        // setBedMode.
        vibrate();
        view.showLeftBedMode();
    }

    public void selectRight() {
        vibrate();
        view.showRightBedMode();
    }

    public void selectDoubleBed() {
        vibrate();
        view.showDoubleBedMode();
    }

    /** The light key toggles the light: its code on press, 0 on release. */
    public void onLightTouch(MotionEvent event) {
        if (!isBindBed()) {
            // The tip shows on press only, so one tap does not show it twice.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.showNoBindTip();
            }
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            vibrate();
            // Sent once rather than repeated; the drawn state flips at once, and a later status
            // message sets it right.
            MqttUtils.sendMessage(MqttUtils.instruct(LIGHT, bedCtrlMode, 0));
            lightOn = !lightOn;
            showBulb();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Blocks the calling thread for SLEEP_MS before the release code 0 is sent, so the two
            // frames are not sent back to back.
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlMode, 0));
        }
    }

    /**
     * A bed status (event 0: {"payload":{"data":"e1..."}}, 30 characters) tells the light state in
     * character 5.
     */
    public void handleMessage(MessageEvent event) {
        if (event.getEventType() != 0 || !(event.getMessage() instanceof String)) {
            return;
        }
        try {
            JSONObject message = new JSONObject((String) event.getMessage());
            if (!message.has("payload")) {
                return;
            }
            // Lowercased so upper-case headers match too; a missing data field throws and is
            // caught below.
            String data = message.getJSONObject("payload").getString("data").toLowerCase();
            if ((data.startsWith("e1") || data.startsWith("e2")) && data.length() == 30) {
                // Any character other than '0' at index 5 counts as on.
                lightOn = data.charAt(5) != '0';
                showBulb();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public MemoryPositionRemark getMemoryPositionRemark() {
        // Returns the labels of the side last passed to setBedMode.
        return remarks.queryRemark();
    }

    public void saveOrUpdateM1(String name) {
        remarks.setM1Remark(name);
    }

    public void saveOrUpdateM2(String name) {
        remarks.setM2Remark(name);
    }

    public void saveOrUpdateM3(String name) {
        remarks.setM3Remark(name);
    }

    public void saveOrUpdateDefaultPosition() {
        // Resets the labels of the current side.
        remarks.resetRemark();
    }

    private void showBulb() {
        if (lightOn) {
            view.showBulbOn();
        } else {
            view.showBulbOff();
        }
    }

    private void vibrate() {
        // Vibration stays off unless the setting is stored as true.
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
    }
}
