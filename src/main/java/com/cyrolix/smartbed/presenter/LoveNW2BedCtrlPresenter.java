/*
 * Works like the NW1 presenter, turning touch events into MQTT instructions, but it has only head,
 * foot, zero-g and flat buttons. onResume opens MqttUtils for the stored deviceid or calls
 * hintNoDevice, and stopMQTT closes it. Each handler vibrates when is_key_vibrate is set, then,
 * when is_bind_bed is true, sends its instruction on ACTION_DOWN and an all-zero instruction on
 * ACTION_UP or ACTION_CANCEL.
 */
package com.cyrolix.smartbed.presenter;

import android.view.MotionEvent;

import com.cyrolix.smartbed.activity.LoveNW2BedCtrlActivity;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.cyrolix.smartbed.view.IMioBedCtrl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoveNW2BedCtrlPresenter {

    private LoveNW2BedCtrlActivity context;
    private IMioBedCtrl iBedCtrl;

    /**
     * Records a remote_click analytics event tagged with the saved loginname, empty when none is
     * stored.
     */
    public LoveNW2BedCtrlPresenter(LoveNW2BedCtrlActivity context, IMioBedCtrl iBedCtrl) {
        this.iBedCtrl = iBedCtrl;
        this.context = context;
        Map<String, String> map = new HashMap<String, String>();
        map.put("user", String.valueOf(SPUtils.get(context, "loginname", "")));
        MobclickAgent.onEvent(context, "remote_click", map);
    }

    /**
     * The id is reread on every resume, and an empty deviceid opens no connection.
     */
    public void onResume() {
        String deviceid = (String) SPUtils.get(context, "deviceid", "");
        if (StringUtils.isEmpty(deviceid)) {
            iBedCtrl.hintNoDevice();
        } else {
            MqttUtils.openMqtt(context, deviceid);
        }
    }

    public void headUp(MotionEvent event) {
        // The vibration runs before the bind check, so it fires on press and on release, even when
        // no bed is bound.
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Head up and down and foot up and down use bits 1, 2, 4 and 8 and start
                // sendCircleMessage on press.
                MqttUtils.sendCircleMessage(MqttUtils.instruct(1, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event
                    .getAction() == MotionEvent.ACTION_CANCEL) {
                // stopSend and then sleep come before the zero instruction, so the release message
                // is sent only after stopSend has been called.
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    public void headDown(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(1 << 1, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event
                    .getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    public void footUp(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(1 << 2, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event
                    .getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    public void footDown(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(1 << 3, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event
                    .getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    public void zerog(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Sends 4096 (1 << 12) once on press.
                MqttUtils.sendMessage(MqttUtils.instruct(1 << 12, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event
                    .getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    public void flat(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Sends 134217728 (1 << 27) once; ACTION_MOVE and other actions send nothing.
                MqttUtils.sendMessage(MqttUtils.instruct(1 << 27, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event
                    .getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * Reads is_bind_bed on every call, false when never stored.
     */
    public boolean isBindBed() {
        return (boolean) SPUtils.get(context, "is_bind_bed", false);
    }

    public void stopMQTT() {
        try {
            // Close errors are printed and not rethrown.
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
