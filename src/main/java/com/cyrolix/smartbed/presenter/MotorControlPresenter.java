/*
 * Turns motor-screen actions into MQTT instructions and keeps the screen's memory labels and light
 * indicator in step with the bed. Movement buttons start a send on touch-down and run a stop
 * sequence on release. One-shot buttons send an instruction, pause, then send the zero
 * instruction. Every send uses the control mode held by the shared BedCtrlPresenter, which also
 * stores the memory-slot names that onResume and disposeBedModeChange read back as labels. Device
 * status arrives as an Intent or a MessageEvent and is filtered by prefix, length and side before
 * the light state is shown.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.cyrolix.smartbed.entity.MemoryPositionRemark;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import unnamed.VibrateUtils;
import com.cyrolix.smartbed.view.IMotorControlView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MotorControlPresenter {

    private Context context;
    private IMotorControlView iMotorControlView;
    private BedCtrlPresenter bedCtrlPresenter;
    /**
     * Last remark record read from bedCtrlPresenter. Only onResume and disposeBedModeChange
     * refresh it; the save methods and recoverDefault do not.
     */
    private MemoryPositionRemark memoryPositionRemark;

    public MotorControlPresenter(Context context, IMotorControlView iMotorControlView, BedCtrlPresenter bedCtrlPresenter) {
        this.context = context;
        this.iMotorControlView = iMotorControlView;
        this.bedCtrlPresenter = bedCtrlPresenter;

    }

    public void onResume() {
        // Labels fall back to M1, M2 and M3 when a name is null or empty, and stay untouched when
        // no record exists. Only the unsuffixed names are read here, whatever the current mode.
        memoryPositionRemark = bedCtrlPresenter.getMemoryPositionRemark();
        if (memoryPositionRemark != null) {
            iMotorControlView.setBtnM1Text(StringUtils.isEmpty(memoryPositionRemark.getM1()) ? "M1" : memoryPositionRemark.getM1());
            iMotorControlView.setBtnM2Text(StringUtils.isEmpty(memoryPositionRemark.getM2()) ? "M2" : memoryPositionRemark.getM2());
            iMotorControlView.setBtnM3Text(StringUtils.isEmpty(memoryPositionRemark.getM3()) ? "M3" : memoryPositionRemark.getM3());
        }
    }

    public void selectMassage() {

        // The key-vibrate preference defaults to false, so nothing vibrates until it has been
        // stored as true.
        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }

        iMotorControlView.selectMassage();

    }

    public void headUp(MotionEvent motionEvent) {
        // Nothing is sent while no bed is bound. Touch-down starts the send of instruction 1
        // through sendCircleMessage, and actions such as ACTION_MOVE are ignored.
        if (bedCtrlPresenter.isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(1, bedCtrlPresenter.getBedCtrlMode(), 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                // Release and cancel share this path, so a gesture the system aborts still ends
                // the send and still sends the zero instruction. stopSend comes first so the
                // ongoing send is halted before the pause and the zero instruction.
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
            }
        }
    }

    /**
     * Same press-and-hold pattern as headUp, using instruction 2.
     */
    public void headDown(MotionEvent motionEvent) {
        if (bedCtrlPresenter.isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(2, bedCtrlPresenter.getBedCtrlMode(), 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
            }
        }
    }

    /**
     * Same press-and-hold pattern as headUp, using instruction 4.
     */
    public void footUp(MotionEvent motionEvent) {
        if (bedCtrlPresenter.isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(4, bedCtrlPresenter.getBedCtrlMode(), 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
            }
        }
    }

    /**
     * Same press-and-hold pattern as headUp, using instruction 8.
     */
    public void footDown(MotionEvent motionEvent) {
        if (bedCtrlPresenter.isBindBed()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                MqttUtils.sendCircleMessage(MqttUtils.instruct(8, bedCtrlPresenter.getBedCtrlMode(), 0));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                MqttUtils.stopSend();
                MqttUtils.sleep();
                MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
            }
        }
    }

    /**
     * One-shot action. The optional vibration happens even without a bound bed. Then the
     * instruction is sent, followed after MqttUtils.sleep by the zero instruction.
     */
    public void flat() {
        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(134217728, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }


    /**
     * Same one-shot pattern as flat, with its own instruction value.
     */
    public void zerog() {

        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(4096, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
        }

    }

    /**
     * Same one-shot pattern as flat, with its own instruction value.
     */
    public void helpSleep() {

        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(262144, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
        }

    }

    /**
     * Sends instruction 8192 with mode argument 0, the same value that saveM1 sends with mode
     * argument 2, then the zero instruction.
     */
    public void m1() {

        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }
        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(8192, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
        }

    }

    /**
     * Same as m1 but with instruction 16384, the value saveM2 uses.
     */
    public void m2() {

        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }

        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(16384, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
        }

    }

    /**
     * Same as m1 but with instruction 32768, the value saveM3 uses.
     */
    public void m3() {

        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }

        if (bedCtrlPresenter.isBindBed()) {
            MqttUtils.sendMessage(MqttUtils.instruct(32768, bedCtrlPresenter.getBedCtrlMode(), 0));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
        }
    }

    /**
     * Only opens the naming dialog. The name typed there is consumed later by saveM1, saveM2 or
     * saveM3.
     */
    public void savePostion() {

        boolean isKeyVibrate = (boolean) SPUtils.get(context, "is_key_vibrate", false);
        if (isKeyVibrate) {
            VibrateUtils.vibrate(context);
        }

        iMotorControlView.showDialog();

    }

    public void saveM1() {

        // A null or empty name leaves the dialog open and sends nothing. Otherwise the name is
        // persisted and shown first. Then the store instruction and the zero instruction are sent,
        // and finally the input is cleared and the dialog closed.
        if (!isNameEmpty()) {
            bedCtrlPresenter.saveOrUpdateM1(iMotorControlView.getInputName());
            iMotorControlView.setBtnM1Text(iMotorControlView.getInputName());
            // mode 2 stores the current position into the memory slot
            MqttUtils.sendMessage(MqttUtils.instruct(8192, bedCtrlPresenter.getBedCtrlMode(), 2));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
            iMotorControlView.setInputName("");
            iMotorControlView.dismissDialog();

        }
    }

    public void saveM2() {

        // Same sequence as saveM1, for slot 2 with instruction 16384.
        if (!isNameEmpty()) {
            bedCtrlPresenter.saveOrUpdateM2(iMotorControlView.getInputName());
            iMotorControlView.setBtnM2Text(iMotorControlView.getInputName());
            MqttUtils.sendMessage(MqttUtils.instruct(16384, bedCtrlPresenter.getBedCtrlMode(), 2));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
            iMotorControlView.setInputName("");
            iMotorControlView.dismissDialog();


        }

    }

    public void saveM3() {

        // Same sequence as saveM1, for slot 3 with instruction 32768.
        if (!isNameEmpty()) {
            bedCtrlPresenter.saveOrUpdateM3(iMotorControlView.getInputName());
            iMotorControlView.setBtnM3Text(iMotorControlView.getInputName());
            MqttUtils.sendMessage(MqttUtils.instruct(32768, bedCtrlPresenter.getBedCtrlMode(), 2));
            MqttUtils.sleep();
            MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
            iMotorControlView.setInputName("");
            iMotorControlView.dismissDialog();


        }

    }


    /**
     * Sends its instruction with mode argument 4, then the zero instruction. It then resets the
     * stored names through saveOrUpdateDefaultPosition, restores the default M1 to M3 labels and
     * closes the dialog.
     */
    public void recoverDefault() {

        MqttUtils.sendMessage(MqttUtils.instruct(134221824, bedCtrlPresenter.getBedCtrlMode(), 4));
        MqttUtils.sleep();
        MqttUtils.sendMessage(MqttUtils.instruct(0, bedCtrlPresenter.getBedCtrlMode(), 0));
        bedCtrlPresenter.saveOrUpdateDefaultPosition();
        iMotorControlView.setBtnM1Text("M1");
        iMotorControlView.setBtnM2Text("M2");
        iMotorControlView.setBtnM3Text("M3");
        iMotorControlView.setInputName("");
        iMotorControlView.dismissDialog();

    }

    /**
     * StringUtils.isEmpty is true only for null or a zero-length string, so a name made of spaces
     * counts as present.
     */
    public boolean isNameEmpty() {
        if (StringUtils.isEmpty(iMotorControlView.getInputName())) {
            return true;
        }
        return false;

    }


    /**
     * Reads a JSON string from the message extra. It acts only on payload.data values that, after
     * lowercasing, start with e1 or e2 and are exactly 30 characters long; anything else returns
     * with no view change. A missing key, a parse failure or a null extra is caught and printed.
     */
    public void disposeDeviceMessage(Intent intent) {
        try {
            String message = intent.getStringExtra("message");
            JSONObject msgJb = new JSONObject(message);
            if (msgJb.has("payload")) {
                JSONObject payloadObject = msgJb.getJSONObject("payload");
                String data = payloadObject.getString("data");
                data = data.toLowerCase();
                if (data.startsWith("e1") || data.startsWith("e2")) {
                    if (data.length() != 30) {
                        return;
                    }

                    // character 7 tells which side the status belongs to, character 5 the light state
                    if (!StringUtils.isNumeric(data.substring(7, 8))) {
                        return;
                    }
                    // Side 0 applies in every mode, side 2 only in mode 1, and any other digit
                    // only outside mode 1. For example, side 2 in mode 0 is dropped, side 1 in
                    // mode 1 is dropped, and side 1 in mode 2 goes on to the light check.
                    int side = Integer.parseInt(data.substring(7, 8));
                    if (side != 0) {
                        if (side == 2) {
                            if (bedCtrlPresenter.getBedCtrlMode() != 1) {
                                return;
                            }
                        } else {
                            if (bedCtrlPresenter.getBedCtrlMode() == 1) {
                                return;
                            }
                        }
                    }

                    // Character 5 equal to 0 turns the light off, and any other digit turns it on.
                    // A non-digit makes parseInt throw, which the catch block absorbs with no view
                    // change.
                    if (Integer.parseInt(String.valueOf(data.substring(5, 6))) == 0) {

                        iMotorControlView.lightOff();

                    } else {

                        iMotorControlView.lightOn();

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the label set by mode: 0 uses the plain names, 1 the _right names and 2 the _left
     * names, each falling back to M1, M2 or M3 when empty. Any other mode, or a missing record,
     * leaves the labels as they are.
     */
    public void disposeBedModeChange() {


        memoryPositionRemark = bedCtrlPresenter.getMemoryPositionRemark();
        if (memoryPositionRemark != null) {
            switch (bedCtrlPresenter.getBedCtrlMode()) {

                case 0:
                    iMotorControlView.setBtnM1Text(!StringUtils.isEmpty(memoryPositionRemark.getM1()) ? memoryPositionRemark.getM1() : "M1");
                    iMotorControlView.setBtnM2Text(!StringUtils.isEmpty(memoryPositionRemark.getM2()) ? memoryPositionRemark.getM2() : "M2");
                    iMotorControlView.setBtnM3Text(!StringUtils.isEmpty(memoryPositionRemark.getM3()) ? memoryPositionRemark.getM3() : "M3");
                    break;
                case 1:
                    iMotorControlView.setBtnM1Text(!StringUtils.isEmpty(memoryPositionRemark.getM1_right()) ? memoryPositionRemark.getM1_right() : "M1");
                    iMotorControlView.setBtnM2Text(!StringUtils.isEmpty(memoryPositionRemark.getM2_right()) ? memoryPositionRemark.getM2_right() : "M2");
                    iMotorControlView.setBtnM3Text(!StringUtils.isEmpty(memoryPositionRemark.getM3_right()) ? memoryPositionRemark.getM3_right() : "M3");
                    break;
                case 2:
                    iMotorControlView.setBtnM1Text(!StringUtils.isEmpty(memoryPositionRemark.getM1_left()) ? memoryPositionRemark.getM1_left() : "M1");
                    iMotorControlView.setBtnM2Text(!StringUtils.isEmpty(memoryPositionRemark.getM2_left()) ? memoryPositionRemark.getM2_left() : "M2");
                    iMotorControlView.setBtnM3Text(!StringUtils.isEmpty(memoryPositionRemark.getM3_left()) ? memoryPositionRemark.getM3_left() : "M3");
                    break;

            }

        }

    }


    /**
     * Same frame filtering and light handling as the Intent overload, applied only to events of
     * type 0. A message that is not a String raises a ClassCastException, which the catch block
     * prints.
     */
    public void disposeDeviceMessage(MessageEvent messageEvent) {

        try {
            if (messageEvent.getEventType() == 0) {
                String message = (String) messageEvent.getMessage();
                JSONObject msgJb = new JSONObject(message);
                if (msgJb.has("payload")) {
                    JSONObject payloadObject = new JSONObject(message).getJSONObject("payload");
                    String data = payloadObject.getString("data");
                    data = data.toLowerCase();
                    if (data.startsWith("e1") || data.startsWith("e2")) {
                        if (data.length() != 30) {
                            return;
                        }

                        if (!StringUtils.isNumeric(data.substring(7, 8))) {
                            return;
                        }
                        int side = Integer.parseInt(data.substring(7, 8));
                        if (side != 0) {
                            if (side == 2) {
                                if (bedCtrlPresenter.getBedCtrlMode() != 1) {
                                    return;
                                }
                            } else {
                                if (bedCtrlPresenter.getBedCtrlMode() == 1) {
                                    return;
                                }
                            }
                        }

                        if (Integer.parseInt(String.valueOf(data.subSequence(5, 6))) == 0) {

                            iMotorControlView.lightOff();

                        } else {

                            iMotorControlView.lightOn();

                        }
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
