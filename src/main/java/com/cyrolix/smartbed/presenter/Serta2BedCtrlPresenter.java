/*
 * Turns touch events from bed-remote buttons into MQTT instructions for the bed saved under
 * "deviceid". Every button handler follows one pattern: isOk may vibrate once per press, isBindBed
 * gates all sending, ACTION_DOWN sends that button's value built by MqttUtils.instruct, and
 * ACTION_UP or ACTION_CANCEL sends the all-zero instruction through sendZero. The four head and
 * foot handlers start a sendCircleMessage on press and call stopSend before the zero on release.
 * onResume opens the MQTT connection and stopMQTT closes it, so the host screen pairs them around
 * its own lifecycle. The isPressed flag is the only mutable state the handlers share.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.cyrolix.smartbed.view.IMioBedCtrl;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Serta2BedCtrlPresenter {
    private IMioBedCtrl iBedCtrl;
    private Context context;
    /**
     * Set by the first isOk call of a press when key vibration is on, and cleared only in
     * sendZero, so ACTION_MOVE events and repeated calls during one press vibrate at most once.
     */
    private boolean isPressed = false;

    public Serta2BedCtrlPresenter(Context context, IMioBedCtrl iBedCtrl) {
        this.iBedCtrl = iBedCtrl;
        this.context = context;
        Map<String, String> map2 = new HashMap<>();
        // An analytics "remote_click" event is logged each time a presenter is built, tagged with
        // the stored login name or an empty string when none is saved.
        map2.put("user", String.valueOf(SPUtils.get(context, "loginname", "")));
        MobclickAgent.onEvent(context, "remote_click", map2);
    }

    public void onResume() {
        String bedId = (String) SPUtils.get(context, "deviceid", "");
        // A missing or empty "deviceid" means no bed is known, so the view shows its hint instead
        // of opening MQTT for that id.
        if (StringUtils.isEmpty(bedId)) {
            iBedCtrl.hintNoDevice();
        } else {
            MqttUtils.openMqtt(context, bedId);
        }
    }

    /**
     * mio 按钮 Hmassage
     */
    public void HMassage(View view, MotionEvent motionEvent) {
        // Runs before the bind check, so vibration feedback happens even when isBindBed is false
        // and nothing is sent.
        isOk();
        if (isBindBed()) {
            // Only DOWN sends the instruction; other actions such as ACTION_MOVE match neither
            // branch and send nothing.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(2048, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release and cancel both send the zero instruction, so a press the system cancels
                // still ends with the stop command.
                sendZero();
            }
        }
    }

    /**
     * 止鼾
     */
    public void antiSnore(View view, MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // 32768 is a single bit, like every press value in this class (1, 2, 4, 8, 512 up
                // to 134217728); the handlers differ only in this number and in how the release is
                // handled.
                MqttUtils.sendMessage(MqttUtils.instruct(32768, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                sendZero();
            }
        }
    }

    /**
     * mio 按钮 Fmassage
     */
    public void FMassage(View view, MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(1024, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                sendZero();
            }
        }
    }

    /**
     * 让头上抬
     */
    public void headUp(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Head and foot moves use sendCircleMessage instead of sendMessage; the release
                // branch below calls stopSend first, so MqttUtils stops that send and sleeps
                // before the zero instruction goes out.
                MqttUtils.sendCircleMessage(MqttUtils.instruct(1, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                stopSend();
                sendZero();
            }
        }
    }

    /**
     * 让头下降
     */
    public void headDown(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Same press and release sequence as headUp, with value 2.
                MqttUtils.sendCircleMessage(MqttUtils.instruct(2, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                stopSend();
                sendZero();
            }
        }
    }

    /**
     * 让脚上抬
     */
    public void footUp(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Same sequence as headUp, with value 4.
                MqttUtils.sendCircleMessage(MqttUtils.instruct(4, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                stopSend();
                sendZero();
            }
        }
    }

    /**
     * 让脚下降
     */
    public void footDown(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Same sequence as headUp, with value 8.
                MqttUtils.sendCircleMessage(MqttUtils.instruct(8, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                stopSend();
                sendZero();
            }
        }
    }

    /**
     * 定时按，发送msg
     */
    public void MassageTimer(View view, MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Sent once with sendMessage like the massage buttons, yet the release below also
                // runs stopSend before the zero instruction, as the head and foot moves do.
                MqttUtils.sendMessage(MqttUtils.instruct(512, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                stopSend();
                sendZero();
            }
        }
    }

    /**
     * zero g指令
     */
    public void zerog(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(4096, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                sendZero();
            }
        }
    }

    /**
     * flat指令
     */
    public void flat(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(134217728, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                sendZero();
            }
        }
    }

    /**
     * m1指令
     */
    public void m1(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(8192, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                sendZero();
            }
        }
    }

    /**
     * m2指令
     */
    public void m2(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(16384, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                sendZero();
            }
        }
    }

    /**
     * obb指令
     */
    public void Obb(MotionEvent motionEvent) {
        isOk();
        if (isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendMessage(MqttUtils.instruct(131072, 0, 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                    || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                sendZero();
            }
        }
    }

    public boolean isBindBed() {
        // Read from preferences on every touch, so binding or unbinding elsewhere takes effect on
        // the next event; a missing key yields false and blocks all sending.
        return (Boolean) SPUtils.get(context, "is_bind_bed", false);
    }

    /**
     * 震动
     */
    private void isOk() {
        // Vibrates only when the "is_key_vibrate" preference is true and no vibration has been
        // given since the last sendZero.
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            if (!isPressed) {
                isPressed = true;
                VibrateUtils.vibrate(context);
            }
        }
    }

    /**
     * 发送停止(归零)指令
     */
    private void sendZero() {
        MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        // isPressed is cleared only here, and only releases that pass isBindBed reach this call,
        // which lets the next press vibrate again.
        isPressed = false;
    }

    private void stopSend() {
        // Stops the send started by sendCircleMessage, then calls MqttUtils.sleep before the
        // caller sends the zero instruction.
        MqttUtils.stopSend();
        MqttUtils.sleep();
    }

    public void stopMQTT() {
        try {
            // Any exception from closing is printed and swallowed rather than passed to the
            // screen.
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
