/*
 * Drives the MQTT bed-control screen. onResume opens the connection for the stored device id, or
 * tells the view no device is set, and picks the remote layout from the stored bed type.
 * requestData maps incoming MessageEvent types to bed instruction codes. Motion events (1001–1004
 * and 1009–1012 with their 1034–1037 aliases) start repeated sending, 1007 stops it, and the rest
 * send a single instruction. Every event is dropped unless a bed is bound and the network is
 * connected.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.view.IBedCtrlV1View;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 床控制界面 P层
 */

public class BedCtrlForMqttPresenter {

    private IBedCtrlV1View iBedCtrl;
    private Context context;

    /**
     * 构造方法
     *
     * @param context  上下文对象
     * @param iBedCtrl 床控制窗口的接口
     */
    public BedCtrlForMqttPresenter(Context context, IBedCtrlV1View iBedCtrl){
        this.iBedCtrl = iBedCtrl;
        this.context = context;
        Map<String, String> map = new HashMap<>();
        map.put("user",String.valueOf(SPUtils.get(context,"loginname","")));
        MobclickAgent.onEvent(context,"remote_click",map);
    }

    /**
     * 打开MQTT连接
     */
    public void onResume() {
        String deviceId = (String) SPUtils.get(context, "deviceid", "");
        if (StringUtils.isEmpty(deviceId))
            iBedCtrl.hintNoDevice();
        else {
            MqttUtils.openMqtt(context, deviceId);
        }
        // Runs even without a device id, so the remote layout is always chosen.
        setRemote();
    }

    private void setRemote(){
        String bedType = (String)SPUtils.get(context,"bed_type","");
        // The three recognised bed_type strings map to remotes 44, 43 and 42. Any other value,
        // including the empty default, maps to 41.
        if("Serta-4".equals(bedType))
            iBedCtrl.showRemote(44);
        else if("Serta-3".equals(bedType))
            iBedCtrl.showRemote(43);
        else if("Serta-2".equals(bedType))
            iBedCtrl.showRemote(42);
        else
            iBedCtrl.showRemote(41);
    }

    /**
     * 关闭MQTT连接
     */
    public void stopMQTT() {
        try {
            // Close failures are printed and swallowed so the caller continues.
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理接收到的消息
     *
     * @param msg 消息事件
     */
    public void requestData(MessageEvent msg) {
        // Checked before the switch, so no instruction is sent while unbound or offline.
        if (!isBindBed()) {//如果没绑定床就不执行
            return;
        }
        try {
            // Each instruction code is 0 or a single bit, e.g. 1005 sends 134217728, which is 1 <<
            // 27.
            switch (msg.getEventType()) {
                case 1001:
                    circularlySend(1);
                    break;
                case 1002:
                    circularlySend(2);
                    break;
                case 1003:
                    circularlySend(4);
                    break;
                case 1004:
                    circularlySend(8);
                    break;
                case 1005:
                    singleSend(134217728);
                    break;
                case 1006:
                    singleSend(4096);
                    break;
                case 1007:
                    // Stops repeated sending without sending instruction 0. That is a separate
                    // event, 1008.
                    stopSend();
                    break;
                case 1008:
                    singleSend(0);
                    break;
                case 1009:
                // Two event types share one code: 1009/1037, 1010/1035, 1011/1036 and 1012/1034
                // each send the same value, and 1019/1025 likewise.
                case 1037:
                    circularlySend(128);
                    break;
                case 1010:
                case 1035:
                    circularlySend(64);
                    break;
                case 1011:
                case 1036:
                    circularlySend(32);
                    break;
                case 1012:
                case 1034:
                    circularlySend(16);
                    break;
                case 1013:
                    singleSend(32768);
                    break;
                case 1014:
                    singleSend(16384);
                    break;
                case 1015:
                    singleSend(8192);
                    break;
                case 1018:
                    singleSend(256);
                    break;
                case 1019:
                case 1025:
                    singleSend(33554432);
                    break;
                case 1020:
                    singleSend(16777216);
                    break;
                case 1021:
                    singleSend(1024);
                    break;
                case 1022:
                    singleSend(8388608);
                    break;
                case 1023:
                    singleSend(2048);
                    break;
                case 1024:
                    singleSend(131072);
                    break;
                case 1026:
                    singleSend(512);
                    break;
                case 1027:
                    singleSend(262144);
                    break;
                case 1028:
                    singleSend(4194304);
                    break;
                case 1029:
                    singleSend(524288);
                    break;
                case 1030:
                    singleSend(1048576);
                    break;
                case 1031:
                    singleSend(2097152);
                    break;
                case 1032:
                    singleSend(1073741824);
                    break;
                case 1033:
                    singleSend(65536);
                    break;
            }
        } catch (Exception e) {
            // Any failure while sending is printed and swallowed, so one bad event does not affect
            // later ones.
            e.printStackTrace();
        }
    }

    /**
     * 单次发送MQTT报文
     *
     * @param requestCode 请求码
     */
    private void singleSend(int requestCode) {
        // Sends the instruction once, with the other two instruct arguments fixed at 0.
        MqttUtils.sendMessage(MqttUtils.instruct(requestCode, 0, 0));
    }

    /**
     * 循环发送MQTT报文
     *
     * @param requestCode 请求码
     */
    private void circularlySend(int requestCode) {
        // Keeps sending until a 1007 event calls stopSend.
        MqttUtils.sendCircleMessage(MqttUtils.instruct(requestCode, 0, 0));
    }

    /**
     * 停止循环发送
     */
    private void stopSend() {
        MqttUtils.stopSend();
        MqttUtils.sleep();
    }

    /**
     * 判断如果已绑定床且网络已连接则执行后续操作
     *
     * @return 是否已绑定床且网络已连接
     */
    public boolean isBindBed() {
        // Both conditions must hold. The bind flag defaults to false when never stored.
        return (boolean) SPUtils.get(context, "is_bind_bed", false) && CommonUtils.isConnected(context);
    }
}
