/*
 * Sends massage commands to the bed over MQTT and turns the bed's status reports into labels on
 * the massage screen. Each button handler may vibrate, then acts only when the shared
 * BedCtrlPresenter reports a bound bed. In that case it sends a command code tagged with that
 * presenter's current control mode, waits with MqttUtils.sleep, and sends a zero code with the
 * mode. The two disposeDeviceMessage overloads take the same JSON status text, one from an Intent
 * extra and one from a MessageEvent. They check its shape, gate it on the device mode against the
 * app's mode, and push head, foot and waist levels, light state and timer to the view.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.content.Intent;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.cyrolix.smartbed.view.IMassageControlView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 按摩
 */
public class MassageControlPresenter {
    private Context context;
    /**
     * Receives the parsed levels, light state and timer label; also handles the motor selection.
     */
    private IMassageControlView iMassageControlView;
    /**
     * Shared with the bed control screen. It supplies the binding flag and the control mode, both
     * read on every command and every parsed report.
     */
    private BedCtrlPresenter bedCtrlPresenter;

    public MassageControlPresenter(Context context, IMassageControlView iMassageControlView,
                                   BedCtrlPresenter bedCtrlPresenter) {
        this.context = context;
        this.iMassageControlView = iMassageControlView;
        this.bedCtrlPresenter = bedCtrlPresenter;
    }

    public void selectMotor() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        // Only vibrates and hands the choice to the view; no command is sent here.
        iMassageControlView.selectMotor();
    }

    //头部
    public void massageHead() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        // When no bed is bound, only the optional vibration happens.
        if (bedCtrlPresenter.isBindBed()) {
            // getBedCtrlMode is called once per message, so the code message and the zero message
            // after it each carry the mode as it is when that message is built.
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000800, bedCtrlPresenter.getBedCtrlMode(), 0));
            // The sleep separates the button code from the zero code that follows. Every massage
            // handler below keeps this send, sleep, send order.
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //腰部
    public void massagelumbar() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            // Same pattern as massageHead, with this handler's own code.
            MqttUtils.sendMessage(MqttUtils.instruct(0x00400000, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //脚部
    public void massageFoot() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000400, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //模式1
    public void mode01() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            // The three mode handlers differ only in the first argument to instruct.
            MqttUtils.sendMessage(MqttUtils.instruct(0x00100000, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //模式2
    public void mode02() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(0x00200000, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //模式3
    public void mode03() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(0x00080000, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //时间
    public void massageTime() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            // The timer button uses the same pattern; the timer label itself changes only when a
            // status report comes back through disposeDeviceMessage.
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000200, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //全身
    public void massageAll() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000100, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    //关闭
    public void shutdown() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            // Uses the same first code as massageAll but passes 1 as the third argument. This is
            // the only handler here where that argument is not 0, and the zero message after it
            // goes back to 0.
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000100, bedCtrlPresenter.getBedCtrlMode(), 1));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0x00000000, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    /**
     * Reads the JSON text from the Intent's message extra. Any failure, such as a missing extra, a
     * missing data field or a non-digit reaching parseInt, is caught below and printed, so the bad
     * report is dropped.
     */
    public void disposeDeviceMessage(Intent intent) {
        try {
            String messageText = intent.getStringExtra("message");
            JSONObject messageJSON = new JSONObject(messageText);
            // A message without a payload object is ignored silently.
            if (messageJSON.has("payload")) {
                JSONObject jsonObject = messageJSON.getJSONObject("payload");
                // Lowercasing lets upper-case hex from the device still match the e1 and e2
                // prefixes and the ff timer case below.
                String data = jsonObject.getString("data").toLowerCase();

                // Only reports that start with e1 or e2 and are exactly 30 characters long are
                // read. The fixed length keeps every substring index used below, the highest being
                // 14, in range.
                if (data.startsWith("e1") || data.startsWith("e2")) {
                    if (data.length() != 30) {
                        return;
                    } else {
                        // Index 7 holds the device mode. A non-digit there drops the whole report,
                        // because all later parsing sits inside this check.
                        if (StringUtils.isNumeric(data.substring(7, 8))) {
                            int deviceMode = Integer.parseInt(data.substring(7, 8));
                            // Device mode 0 is always shown. Mode 2 is shown only when the app is
                            // in mode 1, and any other digit is shown only when the app is not in
                            // mode 1. For example, device mode 3 with app mode 1 returns without
                            // touching the view.
                            if (deviceMode == 0) {
                                //do nothing
                            } else if (deviceMode == 2) {
                                //设备模式为2时，app不在模式1则不解析数据
                                if (bedCtrlPresenter.getBedCtrlMode() != 1) {
                                    return;
                                }
                            } else {
                                //设备为其他模式时，app在模式1则不解析数据
                                if (bedCtrlPresenter.getBedCtrlMode() == 1) {
                                    return;
                                }
                            }

                            // Head, foot and waist levels come from indices 9, 11 and 13. If any
                            // of the three is not a digit, nothing is updated, including the light
                            // and the timer.
                            if (StringUtils.isNumeric(data.substring(9, 10))
                                    && StringUtils.isNumeric(data.substring(11, 12))
                                    && StringUtils.isNumeric(data.substring(13, 14))) {
                                int headLevel = Integer.parseInt(data.substring(9, 10));
                                int footLevel = Integer.parseInt(data.substring(11, 12));
                                int waistLevel = Integer.parseInt(data.substring(13, 14));

                                // Index 5 is the light flag: 0 means off and any other digit means
                                // on. It is parsed before any view call, so a non-digit here
                                // throws into the catch and none of the labels change.
                                int onLight = Integer.parseInt(String.valueOf(data.substring(5, 6)));
                                // Characters 2 and 3 hold the timer code.
                                String time = data.substring(2, 4);
                                // Level digits 0, 1, 3 and 6 map to an empty label, 低, 中 and 高;
                                // any other digit matches no case and leaves that label as it was.
                                // Example: a valid 30-character report with 3 at index 9, 6 at
                                // index 11 and 0 at index 13 shows head 中, foot 高 and an empty
                                // waist label.
                                switch (headLevel) {
                                    case 0:
                                        iMassageControlView.setHeadLevel("");
                                        break;
                                    case 1:
                                        iMassageControlView.setHeadLevel("低");
                                        break;
                                    case 3:
                                        iMassageControlView.setHeadLevel("中");
                                        break;
                                    case 6:
                                        iMassageControlView.setHeadLevel("高");
                                        break;
                                }
                                switch (footLevel) {
                                    case 0:
                                        iMassageControlView.setFootLevel("");
                                        break;
                                    case 1:
                                        iMassageControlView.setFootLevel("低");
                                        break;
                                    case 3:
                                        iMassageControlView.setFootLevel("中");
                                        break;
                                    case 6:
                                        iMassageControlView.setFootLevel("高");
                                        break;
                                }
                                switch (waistLevel) {
                                    case 0:
                                        iMassageControlView.setWaistLevel("");
                                        break;
                                    case 1:
                                        iMassageControlView.setWaistLevel("低");
                                        break;
                                    case 3:
                                        iMassageControlView.setWaistLevel("中");
                                        break;
                                    case 6:
                                        iMassageControlView.setWaistLevel("高");
                                        break;
                                }
                                // Example: with 1 at index 5 the view gets lightOn; with 0 it gets
                                // lightOff.
                                if (onLight == 0) {
                                    iMassageControlView.lightOff();
                                } else {
                                    iMassageControlView.lightOn();
                                }
                                // Timer codes 01, 02 and 03 show 10, 20 and 30 minutes, and ff
                                // shows 关闭. Any other pair leaves the timer label unchanged.
                                switch (time) {
                                    case "01":
                                        iMassageControlView.setMassgeTime("10分钟");
                                        break;
                                    case "02":
                                        iMassageControlView.setMassgeTime("20分钟");
                                        break;
                                    case "03":
                                        iMassageControlView.setMassgeTime("30分钟");
                                        break;
                                    case "ff":
                                        iMassageControlView.setMassgeTime("关闭");
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as the Intent overload, but the JSON text comes from the event's message object
     * cast to String. A non-String message throws ClassCastException, which is caught and printed
     * like any other failure. A change to the report layout has to be made in both overloads.
     */
    public void disposeDeviceMessage(MessageEvent messageEvent) {
        try {
            String messageText = (String) messageEvent.getMessage();
            JSONObject messageJSON = new JSONObject(messageText);
            if (messageJSON.has("payload")) {
                JSONObject jsonObject = messageJSON.getJSONObject("payload");
                String data = jsonObject.getString("data").toLowerCase();
                // Same e1 or e2 prefix and exact 30-character length rule as the Intent overload.
                if (data.startsWith("e1") || data.startsWith("e2")) {
                    if (data.length() != 30) {
                        return;
                    } else {
                        if (StringUtils.isNumeric(data.substring(7, 8))) {
                            int deviceMode = Integer.parseInt(data.substring(7, 8));
                            // Same device-mode gate: 0 always passes, 2 needs app mode 1, and
                            // other digits need an app mode other than 1.
                            if (deviceMode == 0) {
                                //do nothing
                            } else if (deviceMode == 2) {
                                //设备模式为2时，app不在模式1则不解析数据
                                if (bedCtrlPresenter.getBedCtrlMode() != 1) {
                                    return;
                                }
                            } else {
                                //设备为其他模式时，app在模式1则不解析数据
                                if (bedCtrlPresenter.getBedCtrlMode() == 1) {
                                    return;
                                }
                            }

                            // All three level positions must be digits before anything is shown.
                            if (StringUtils.isNumeric(data.substring(9, 10))
                                    && StringUtils.isNumeric(data.substring(11, 12))
                                    && StringUtils.isNumeric(data.substring(13, 14))) {
                                int headLevel = Integer.parseInt(data.substring(9, 10));
                                int footLevel = Integer.parseInt(data.substring(11, 12));
                                int waistLevel = Integer.parseInt(data.substring(13, 14));

                                // Parsed before the level switches, so a non-digit light flag
                                // drops the whole update here as well.
                                int onLight = Integer.parseInt(String.valueOf(data.substring(5, 6)));
                                String time = data.substring(2, 4);
                                switch (headLevel) {
                                    case 0:
                                        iMassageControlView.setHeadLevel("");
                                        break;
                                    case 1:
                                        iMassageControlView.setHeadLevel("低");
                                        break;
                                    case 3:
                                        iMassageControlView.setHeadLevel("中");
                                        break;
                                    case 6:
                                        iMassageControlView.setHeadLevel("高");
                                        break;
                                }
                                switch (footLevel) {
                                    case 0:
                                        iMassageControlView.setFootLevel("");
                                        break;
                                    case 1:
                                        iMassageControlView.setFootLevel("低");
                                        break;
                                    case 3:
                                        iMassageControlView.setFootLevel("中");
                                        break;
                                    case 6:
                                        iMassageControlView.setFootLevel("高");
                                        break;
                                }
                                switch (waistLevel) {
                                    case 0:
                                        iMassageControlView.setWaistLevel("");
                                        break;
                                    case 1:
                                        iMassageControlView.setWaistLevel("低");
                                        break;
                                    case 3:
                                        iMassageControlView.setWaistLevel("中");
                                        break;
                                    case 6:
                                        iMassageControlView.setWaistLevel("高");
                                        break;
                                }
                                if (onLight == 0) {
                                    iMassageControlView.lightOff();
                                } else {
                                    iMassageControlView.lightOn();
                                }
                                // Unmatched timer codes leave the label unchanged, as in the
                                // Intent overload.
                                switch (time) {
                                    case "01":
                                        iMassageControlView.setMassgeTime("10分钟");
                                        break;
                                    case "02":
                                        iMassageControlView.setMassgeTime("20分钟");
                                        break;
                                    case "03":
                                        iMassageControlView.setMassgeTime("30分钟");
                                        break;
                                    case "ff":
                                        iMassageControlView.setMassgeTime("关闭");
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
