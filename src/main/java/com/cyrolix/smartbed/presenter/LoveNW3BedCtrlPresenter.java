/*
 * Turns button presses and releases on a bed remote screen into MQTT instructions. The owning
 * screen calls onResume to open the MQTT link for the saved device id, or to show a no-device
 * hint, and calls stopMQTT to close it. Between those calls, each handler reads shared preferences
 * on every event, once for key vibration and once for bed binding, then builds an instruct code
 * through MqttUtils. The four head and foot handlers start sendCircleMessage on press and call
 * stopSend on release. The other handlers send one message on press and one on release.
 */
package com.cyrolix.smartbed.presenter;

import android.view.MotionEvent;

import com.cyrolix.smartbed.activity.LoveNW3BedCtrlActivity;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.cyrolix.smartbed.view.IMioBedCtrl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 床体控制
 */
public class LoveNW3BedCtrlPresenter {

    /**
     * View callback, used only by onResume to show the no-device hint.
     */
    private IMioBedCtrl iBedCtrl;
    /**
     * Activity passed as the Android context to SPUtils, VibrateUtils, MqttUtils and the analytics
     * call.
     */
    private LoveNW3BedCtrlActivity context;

    /**
     * Each time a presenter is built, it records a remote_click analytics event tagged with the
     * stored login name, or with an empty string when none is saved.
     */
    public LoveNW3BedCtrlPresenter(LoveNW3BedCtrlActivity context, IMioBedCtrl iBedCtrl) {
        this.iBedCtrl = iBedCtrl;
        this.context = context;
        //打点
        Map<String, String> map = new HashMap<>();
        map.put("user", String.valueOf(SPUtils.get(context, "loginname", "")));
        MobclickAgent.onEvent(context, "remote_click", map);
    }

    //连接设备
    public void onResume() {
        // The device id is read again on every resume, so a device saved after the screen was
        // created is picked up the next time the screen comes back.
        String device = (String) SPUtils.get(context, "deviceid", "");
        if (StringUtils.isEmpty(device)) {
            iBedCtrl.hintNoDevice();
        } else {
            MqttUtils.openMqtt(context, device);
        }
    }

    /**
     * Vibration is checked before binding, so an unbound user still feels the key but nothing is
     * sent. Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL act, and move events are ignored.
     * Handling CANCEL together with UP means a gesture the system takes away still reaches
     * stopSend.
     */
    public void headUp(MotionEvent motionEvent) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(0x00000001, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // stopSend runs before sleep and the single instruct(0, 0, 0) message. headDown,
                // footUp and footDown repeat this release order with their own press codes.
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, 0, 0));
            }
        }
    }

    /**
     * Same flow as headUp; only the press code differs.
     */
    public void headDown(MotionEvent motionEvent) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(0x00000002, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, 0, 0));
            }
        }
    }

    public void footUp(MotionEvent motionEvent) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(0x00000004, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, 0, 0));
            }
        }
    }

    public void footDown(MotionEvent motionEvent) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(0x00000008, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, 0, 0));
            }
        }
    }

    //零重力
    public void zerog(MotionEvent motionEvent) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Unlike the head and foot handlers, a press here sends one message, and release
                // sends instruct(0, 0, 0) directly with no stopSend or sleep.
                MqttUtils.sendMessage(MqttUtils.instruct(0x00001000, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, 0, 0));
            }
        }
    }

    //灯光
    public void light(MotionEvent motionEvent) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        // This handler has no isBindBed check, so the light instruction is sent even when no bed
        // is bound.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            MqttUtils.sendMessage(MqttUtils.instruct(0x00020000, 0, 0));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, 0, 0));
        }
    }

    //平躺
    public void flat(MotionEvent motionEvent) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(0x08000000, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, 0, 0));
            }
        }
    }

    public boolean isBindBed() {
        // Returns false when the is_bind_bed preference was never written, and then every
        // bind-checked handler sends nothing.
        return (boolean) SPUtils.get(context, "is_bind_bed", false);
    }


    public void stopMQTT() {
        // Any exception from closing is printed and swallowed, so a failure while closing never
        // reaches the caller.
        try {
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
