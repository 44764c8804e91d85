/*
 * Turns touch events from the bed remote screen into MQTT control messages, and opens and closes
 * the connection. onResume reads the saved device id and either asks the view to show a no-device
 * hint or opens the MQTT link for that device; stopMQTT closes it. Each button handler first gives
 * optional vibration feedback, then acts only when preferences mark a bed as bound. Movement
 * buttons start repeated sending on press and stop it on release, while preset buttons send a
 * single code on press and a zero instruction on release.
 */
package com.cyrolix.smartbed.presenter;

import android.view.MotionEvent;

import com.cyrolix.smartbed.activity.MioBedCtrlActivity;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.cyrolix.smartbed.view.IMioBedCtrl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds no connection state of its own. The bound flag, device id and vibration setting are read
 * from SPUtils on every call, so a change to those preferences takes effect at the next event.
 */
public class MioBedCtrlPresenter {
    /**
     * View callback, used only to show the no-device hint.
     */
    private IMioBedCtrl iMioBedCtrl;
    private MioBedCtrlActivity context;

    /**
     * Records a "remote_click" analytics event when the presenter is created, tagged with the
     * stored login name, or an empty string if none is stored.
     */
    public MioBedCtrlPresenter(MioBedCtrlActivity context, IMioBedCtrl iMioBedCtrl) {
        this.iMioBedCtrl = iMioBedCtrl;
        this.context = context;
        Map<String, String> map = new HashMap<String, String>();
        map.put("user", String.valueOf(SPUtils.get(context, "loginname", "")));
        MobclickAgent.onEvent(context, "remote_click", map);
    }

    public void onResume() {
        // The device id comes from the "deviceid" preference with an empty default, so a missing
        // entry and an empty one both lead to the hint.
        String deviceNo = (String) SPUtils.get(context, "deviceid", "");
        if (StringUtils.isEmpty(deviceNo)) {
            iMioBedCtrl.hintNoDevice();
        } else {
            //打开mqtt
            MqttUtils.openMqtt(context, deviceNo);
        }
    }

    /**
     * 头部上抬：按下时循环发送，松开或取消时停止并发送停止指令。
     */
    public void headUp(MotionEvent event) {
        // Vibration runs on every event passed in, including move events, and before the bound
        // check, so feedback occurs even when no bed is bound.
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            // Only down, up and cancel are handled; other actions such as move fall through with
            // no message sent.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                byte[] circle = MqttUtils.instruct(1, 0, 0);
                // The looped send continues until stopSend is called, so every press needs a
                // matching up or cancel to end it. Cancel is included because Android ends a
                // gesture taken over by a parent view with cancel instead of up.
                MqttUtils.sendCircleMessage(circle);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Order matters here: the loop is stopped first, then MqttUtils.sleep runs, and
                // only after that is the zero instruction sent as a one-off message.
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * 头部下放：按下时循环发送，松开或取消时停止并发送停止指令。
     */
    public void headDown(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                byte[] circle = MqttUtils.instruct(2, 0, 0);
                MqttUtils.sendCircleMessage(circle);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * 腿部上抬：按下时循环发送，松开或取消时停止并发送停止指令。
     */
    public void footUp(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                byte[] circle = MqttUtils.instruct(4, 0, 0);
                MqttUtils.sendCircleMessage(circle);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * 腿部下放：按下时循环发送，松开或取消时停止并发送停止指令。
     */
    public void footDown(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                byte[] circle = MqttUtils.instruct(8, 0, 0);
                MqttUtils.sendCircleMessage(circle);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * 零重力位：按下时发送一次，松开或取消时发送停止指令。
     */
    public void zerog(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Preset buttons send their code once rather than looping, so holding the button
                // does not resend it. Release sends the same zero instruction that the movement
                // buttons use to stop.
                MqttUtils.sendMessage(MqttUtils.instruct(4096, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * 第1个预设模式：按下时发送一次，松开或取消时发送停止指令。
     */
    public void m1(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(8192, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * 第2个预设模式：按下时发送一次，松开或取消时发送停止指令。
     */
    public void m2(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(16384, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * 平躺位：按下时发送一次，松开或取消时发送停止指令。
     */
    public void flat(MotionEvent event) {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (isBindBed()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each button differs only in the first argument to instruct; the other two
                // arguments stay zero for every command in this class.
                MqttUtils.sendMessage(MqttUtils.instruct(134217728, 0, 0));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }
        }
    }

    /**
     * Returns false when the "is_bind_bed" preference is unset. That makes every button handler do
     * nothing beyond the optional vibration.
     */
    public boolean isBindBed() {
        return (boolean) SPUtils.get(context, "is_bind_bed", false);
    }

    public void stopMQTT() {
        try {
            // Any exception thrown while closing is printed and swallowed, so a failure here never
            // reaches the caller.
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
