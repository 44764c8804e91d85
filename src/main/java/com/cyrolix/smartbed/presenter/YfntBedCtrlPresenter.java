/*
 * Turns touches on a bed remote-control screen into MQTT instructions for the bound bed. onResume
 * opens MQTT for the stored "deviceid", or tells the view there is no device, and stopMQTT closes
 * it. Each button handler optionally vibrates, then returns early unless "is_bind_bed" is set.
 * Head and foot buttons start sendCircleMessage on press; on release they call stopSend, then
 * sleep, and then send a zero instruction. Preset buttons send a single instruction on press and
 * the zero instruction on release. The constructor also records a "remote_click" analytics event
 * tagged with the login name.
 */
package com.cyrolix.smartbed.presenter;

import android.view.MotionEvent;

import com.cyrolix.smartbed.activity.YfntBedCtrlActivity;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.cyrolix.smartbed.view.IMioBedCtrl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class YfntBedCtrlPresenter {


    private YfntBedCtrlActivity context;
    private IMioBedCtrl iBedCtrl;

    public YfntBedCtrlPresenter(YfntBedCtrlActivity context, IMioBedCtrl iBedCtrl) {
        this.iBedCtrl = iBedCtrl;
        this.context = context;

        Map<String, String> map = new HashMap<>();
        // String.valueOf lets any stored type become the analytics "user" attribute without a
        // cast.
        map.put("user", String.valueOf(SPUtils.get(context, "loginname", "")));
        MobclickAgent.onEvent(context, "remote_click", map);
    }

    public void onResume() {

        // Reads the "deviceid" key, not the "deviceid2" key that WhoSleepPresenter writes.
        String deviceId = (String) SPUtils.get(context, "deviceid", "");
        if (StringUtils.isEmpty(deviceId)) {
            iBedCtrl.hintNoDevice();
        } else {
            // 开启mqtt
            MqttUtils.openMqtt(context, deviceId);
        }
    }


    public void headUp(MotionEvent event) {
        // Vibration happens before the bind check, so a press gives feedback even when no bed is
        // bound.
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }

        if (!isBindBed()) return;
        // Only press, release and cancel are handled; ACTION_MOVE and other actions send nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The first argument picks the motion: 1 here, 2 for headDown, 4 for footUp and 8 for
            // footDown.
            MqttUtils.sendCircleMessage(MqttUtils.instruct(1, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The send started on press is stopped first, so the zero instruction goes out after
            // it.
            MqttUtils.stopSend();
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }

    public void headDown(MotionEvent event) {
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (!isBindBed()) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MqttUtils.sendCircleMessage(MqttUtils.instruct(2, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.stopSend();
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }

    public void footUp(MotionEvent event) {
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (!isBindBed()) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MqttUtils.sendCircleMessage(MqttUtils.instruct(4, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.stopSend();
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }

    public void footDown(MotionEvent event) {
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (!isBindBed()) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MqttUtils.sendCircleMessage(MqttUtils.instruct(8, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.stopSend();
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }

    public void zerog(MotionEvent event) {
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (!isBindBed()) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Press sends one instruction with sendMessage, so release needs no stopSend and only
            // sends the zero instruction.
            MqttUtils.sendMessage(MqttUtils.instruct(4096, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }

    public void flat(MotionEvent event) {
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (!isBindBed()) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MqttUtils.sendMessage(MqttUtils.instruct(134217728, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }

    }

    /**
     * Uses the same press-then-zero pattern as zerog and flat, with its own first argument of
     * 8192; m2 uses 16384.
     */
    public void m1(MotionEvent event) {
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (!isBindBed()) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MqttUtils.sendMessage(MqttUtils.instruct(8192, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }

    public void m2(MotionEvent event) {
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (!isBindBed()) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MqttUtils.sendMessage(MqttUtils.instruct(16384, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }


    public boolean isBindBed() {
        // Defaults to false when nothing is stored, so every button is inert until a bed is marked
        // bound; a stored non-Boolean value would throw ClassCastException here.
        return (Boolean) SPUtils.get(context, "is_bind_bed", false);
    }


    public void stopMQTT() {
        // Any exception from closing is printed and swallowed, so callers need not handle it.
        try {
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
