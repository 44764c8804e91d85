/*
 * Turns touch events from the bed remote's buttons into MQTT instructions for the bound bed. Each
 * button handler first runs isOk, which may vibrate, and then checks the stored bind flag. On
 * ACTION_DOWN it sends that button's instruction code, and on ACTION_UP or ACTION_CANCEL it ends
 * the press by sending code 0. The four motion buttons send repeatedly through sendCircleMessage,
 * so they call stopSend before the zero message. zerog, m and flat send once, so they only send
 * zero. The isPressed flag is shared by isOk and sendZero so that one press vibrates at most once.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.view.MotionEvent;

import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 床连接Mqtt发送数据P层
 */

public class ArchBedCtrlPresenter {

    private Context context;

    /**
     * Set by isOk after vibrating and cleared by sendZero, so the events that arrive during one
     * press (including ACTION_MOVE) do not vibrate again.
     */
    private boolean isPressed;

    public ArchBedCtrlPresenter(Context context) {
        this.context = context;
        Map<String, String> map = new HashMap<>();
        map.put("user",String.valueOf(SPUtils.get(context,"loginname","")));
        // Logs a "remote_click" analytics event tagged with the stored login name each time a
        // presenter is created.
        MobclickAgent.onEvent(context,"remote_click",map);
    }

    public void onResume(){
        String deviceId = (String) SPUtils.get(context,"deviceid","");
        // With no stored device id (the empty default), no connection is opened.
        if(!StringUtils.isEmpty(deviceId))
            MqttUtils.openMqtt(context,deviceId);
    }

    public void headUp(MotionEvent event){
        // isOk runs before the bind check, so vibration feedback happens even when no bed is
        // bound.
        isOk();
        if(isBindBed()){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // Code 1 is repeated until stopSend. headDown, footUp and footDown follow the same
                // pattern with codes 2, 4 and 8.
                MqttUtils.sendCircleMessage(MqttUtils.instruct(1,0,0));
            }else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
                // Halts the repeating send first, then sends instruction 0 to end the movement.
                stopSend();
                sendZero();
            }
        }
    }

    public void headDown(MotionEvent event){
        isOk();
        if(isBindBed()){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                MqttUtils.sendCircleMessage(MqttUtils.instruct(2,0,0));
            }else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
                stopSend();
                sendZero();
            }
        }
    }

    public void footUp(MotionEvent event){
        isOk();
        if(isBindBed()){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                MqttUtils.sendCircleMessage(MqttUtils.instruct(4,0,0));
            }else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
                stopSend();
                sendZero();
            }
        }
    }

    public void footDown(MotionEvent event){
        isOk();
        if(isBindBed()){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                MqttUtils.sendCircleMessage(MqttUtils.instruct(8,0,0));
            }else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
                stopSend();
                sendZero();
            }
        }
    }

    public void zerog(MotionEvent event){
        isOk();
        if(isBindBed()){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // One-shot instruction, so release only needs the zero message and no stopSend.
                MqttUtils.sendMessage(MqttUtils.instruct(0x1000,0,0));
            }else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
                sendZero();
            }
        }
    }

    public void m(MotionEvent event){
        isOk();
        if(isBindBed()){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                MqttUtils.sendMessage(MqttUtils.instruct(0x40000000,0,0));
            }else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
                sendZero();
            }
        }
    }

    public void flat(MotionEvent event){
        isOk();
        if(isBindBed()){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                MqttUtils.sendMessage(MqttUtils.instruct(0x8000000,0,0));
            }else if((event.getAction() == MotionEvent.ACTION_UP)||(event.getAction() == MotionEvent.ACTION_CANCEL)){
              sendZero();
            }
        }
    }

    /**
     * 判断是否震动
     */
    private void isOk() {
        // The vibration setting is read on every event, so a change takes effect without
        // recreating the presenter.
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)){
            if (!isPressed) {
                isPressed = true;
                VibrateUtils.vibrate(context);
            }
        }
    }

    /**
     * 离开按键时发送0
     */
    private void sendZero() {
        // Instruction 0 marks the button release. Clearing isPressed afterwards lets the next
        // press vibrate again.
        MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        isPressed = false;
    }

    /**
     * 停止循环发送
     */
    private void stopSend() {
        MqttUtils.stopSend();
        MqttUtils.sleep();
    }

    /**
     * 判断如果已绑定床则执行后续操作
     *
     * @return 是否已绑定床
     */
    public boolean isBindBed() {
        // Defaults to false when never stored, so every button is ignored until a bed is bound.
        return (boolean) SPUtils.get(context, "is_bind_bed", false);
    }

    public void stopMQTT(){
        // Failures while closing are printed and swallowed, so the caller's lifecycle method still
        // completes.
        try {
            MqttUtils.closeMqtt();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
