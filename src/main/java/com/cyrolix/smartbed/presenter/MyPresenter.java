/*
 * Presenter for a bed settings screen that fills an IMyView with the bed type label, a shortened
 * device id, the anti-snore level, the sleep window and the light and clock switches, and pushes
 * the user's changes back out. The constructor picks one of two generations once, through
 * CommonUtils.checkSmart. The v1 path uses the v1 Realm models, SoftideRestClient and MqttUtils
 * commands, and the v2 path uses the v2 models and AliFunction requests. Replies come back later
 * as MessageEvent objects through requestData, which routes them by event type to dispose
 * handlers; these save results in Realm and SPUtils, then redraw the view. oldNum and newNum carry
 * the confirmed and pending anti-snore level between setAntiSnore and its reply, and closeRealm
 * must end the presenter's life because every model shares its Realm.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.biz.AppBedInfoModel;
import com.cyrolix.smartbed.biz.AppSelectBedModel;
import com.cyrolix.smartbed.biz.AppUserModel;
import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.biz.v2.AppSelectBed2Model;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IMyView;

import io.realm.Realm;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPresenter{
    /**
     * Only one trio of models is built in the constructor, v1 or v2, so the other three fields
     * stay null; each model call has to sit on the branch of its own generation.
     */
    private AppSelectBedModel appSelectBedModel;
    private AppUserModel appUserModel;
    private AppBedInfoModel appBedInfoModel;
    private AppSelectBed2Model appSelectBed2Model;
    private AppUser2Model appUser2Model;
    private AppBedInfo2Model appBedInfo2Model;
    private Context context;
    private IMyView iMyView;
    /**
     * Opened in the constructor and shared by all three models that get built; closeRealm releases
     * it.
     */
    private Realm realm;
    /**
     * Fixed at construction; every later branch between v1 and v2 behaviour reads this flag.
     */
    private boolean isNewGeneration;
    /**
     * Last anti-snore level code (0 to 3) the view is known to hold; setSeekBarStatus2 rewrites it
     * and failed or refused changes redraw the slider from it.
     */
    private int oldNum = 0;
    /**
     * Level code sent by setAntiSnore on v2 and still awaiting a reply; it is copied into oldNum
     * only when disposeSetAntiSnore2 sees success.
     */
    private int newNum = 0;
    /**
     * Bed type entries read by selectBedType, each expected to hold the keys "time", "speed" and
     * "bed_type".
     */
    private JSONArray array;

    public MyPresenter(Context context, IMyView iMyView) {
        this.context = context;
        this.iMyView = iMyView;
        realm = Realm.getDefaultInstance();
        isNewGeneration = CommonUtils.checkSmart(context);
        if (CommonUtils.checkSmart(context)) {
            appBedInfo2Model = new AppBedInfo2Model(realm);
            appSelectBed2Model = new AppSelectBed2Model(realm);
            appUser2Model = new AppUser2Model(realm);
        } else {
            appBedInfoModel = new AppBedInfoModel(realm);
            appSelectBedModel = new AppSelectBedModel(realm);
            appUserModel = new AppUserModel(realm);
        }
    }


    public void onResume() {

        try{
            // Any failure of showCareText is printed and swallowed, so the refresh for the current
            // generation below still runs.
            iMyView.showCareText(isNewGeneration);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (isNewGeneration) {
            onResumeV2();
        } else {
            onResumeV1();
        }

    }

    private void onResumeV1() {
        // The v1 screen never shows the sleep-duration setting.
        iMyView.hideSleepDurationSet();
        // String.valueOf turns whatever SPUtils returns into text, so a missing key gives the
        // default "" and the switch below shows an empty label.
        String bedType = String.valueOf(SPUtils.get(context, "bed_type", ""));
        // Four known bed type codes map to display names, and any other code, including "", is
        // shown unchanged.
        switch (bedType) {
            case "Serta-1":
                iMyView.setBedType("Health Care");
                break;
            case "Serta-2":
                iMyView.setBedType("Motion Pro");
                break;
            case "Serta-3":
                iMyView.setBedType("Motion Classic");
                break;
            case "Serta-4":
                iMyView.setBedType("Motion Standard");
                break;
            default:
                iMyView.setBedType(bedType);
                break;
        }
        // When the v1 bind flag is false the light and anti-snore controls are disabled and the
        // device id is blanked; when it is true they are enabled and the id is left to the
        // select-bed reply.
        if (! ((Boolean) SPUtils.get(context, "is_bind_bed", false))) {
            iMyView.setLightEnable(false);
            iMyView.setAntiSnoreEnable(false);
            iMyView.setDeviceId("");
        } else {
            iMyView.setLightEnable(true);
            iMyView.setAntiSnoreEnable(true);
        }


        // Fires the select-bed request and returns; the view is updated later, when the reply
        // arrives through requestData.
        SoftideRestClient.getSelectBedV2(context);

        try {
            AppUser appUser = appUserModel.getAppUser();
            // Sleep and wake times are joined with "~", so "22:30" and "07:00" show as
            // "22:30~07:00". If getAppUser returns null, the NullPointerException is caught below
            // and the text is left as it was.
            if (appUser.getSleepTime() != null && appUser.getWakeTime() != null) {
                iMyView.setDuringTime(appUser.getSleepTime() + "~" + appUser.getWakeTime());
            } else {
                iMyView.setDuringTime("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onResumeV2() {
        String bedType= String.valueOf(SPUtils.get(context,"bedtype2",""));
        // The cached v2 bed type is shown first; the unbound branch below blanks it again.
        setBedTypeFromString(bedType);
        if (!((Boolean) SPUtils.get(context, "is_bind_bed2", false))){
            iMyView.setLightEnable(false);
            iMyView.setAntiSnoreEnable(false);
            iMyView.setDeviceId("");
            iMyView.setBedType("");
            // Resets both the slider and oldNum to level 0, so a later refused change restores
            // "off".
            setSeekBarStatus2(0);
            iMyView.setTypeNextImage(false);
        }else {
            // Anti-snore is offered only when the stored bed info carries a non-empty device id,
            // and the slider then starts from its saved level.
            AppBedInfo2 bedInfo = appBedInfo2Model.getAppBedInfo2();
            if (bedInfo!=null&&!StringUtils.isEmpty(bedInfo.getDeviceId())){
                iMyView.setAntiSnoreEnable(true);
                setSeekBarStatus2(bedInfo.getAntiSnore());
            }else {
                iMyView.setAntiSnoreEnable(false);
                iMyView.setBedType("");
            }

            // The v2 screen always keeps the light control disabled, bound or not.
            iMyView.setLightEnable(false);
            // Refreshes the bed side info for the stored "loginname2" account; the reply arrives
            // later through requestData.
            AliFunction.requestSelectBedSideInfo(context,(String)SPUtils.get(context,"loginname2",""));
        }
        try {
            AppUser2 user = appUser2Model.getAppUser2();
            // Unlike v1, an empty sleep or wake string also counts as unset and gives an empty
            // window.
            if (user.getSleepTime() != null && user.getWakeTime() != null && !StringUtils.isEmpty(user.getSleepTime()) && !StringUtils.isEmpty(user.getWakeTime())) {
                iMyView.setDuringTime(user.getSleepTime() + "~" + user.getWakeTime());
            } else {
                iMyView.setDuringTime("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, so when closeCtrl is false it overrides any anti-snore enable set above and
        // also disables the clock.
        if (!CommonUtils.closeCtrl(context)) {
            iMyView.setAntiSnoreEnable(false);
            iMyView.setClockEndable(false);
        }
    }

    /**
     * Same code-to-name mapping as the v1 resume; a null bedType makes the String switch throw a
     * NullPointerException, which the caller in disposeSelectBedInfo2 catches.
     */
    private void setBedTypeFromString(String bedType){
        switch (bedType) {
            case "Serta-1":
                iMyView.setBedType("Health Care");
                break;
            case "Serta-2":
                iMyView.setBedType("Motion Pro");
                break;
            case "Serta-3":
                iMyView.setBedType("Motion Classic");
                break;
            case "Serta-4":
                iMyView.setBedType("Motion Standard");
                break;
            default:
                iMyView.setBedType(bedType);
                break;
        }
    }

    /**
     * Reads only the v1 key "is_bind_bed"; the v2 bind state lives under "is_bind_bed2" and is
     * checked inline instead.
     */
    public boolean isBindBed() {
        return (boolean) SPUtils.get(context, "is_bind_bed", false);
    }


    public void requestAppBedInfo(String devicestr) {
        // Sends the request and returns nothing; the bed info reaches the view only when its reply
        // is dispatched.
        SoftideRestClient.getBedInfoV2(context, devicestr);
    }


    private void disposeAppBedInfo(Map<String, Object> map) {
        // Status 0 means the reply holds fresh JSON; any other status falls back to the bed info
        // cached in Realm.
        int status = (int) map.get("status");
        if (status == 0) {
            Gson gson = new Gson();
            AppBedInfo appBedInfo = gson.fromJson((String) map.get("responseString"), AppBedInfo.class);
            SPUtils.put(context, "version", appBedInfo.getVersion());
            appBedInfoModel.saveAppBedInfo(appBedInfo);
            // A lamp value of 0 maps to true and any other value to false, so lamp 1 disables the
            // light control.
            boolean lamp = appBedInfo.getLamp() == 0;
            iMyView.setLightEnable(lamp);
            setSeekBarStatus2(appBedInfo.getAntiSnore());
        } else {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            if (appBedInfo != null) {
                boolean lamp = appBedInfo.getLamp() == 0;
                // The cached branch sets the light status, while the fresh branch above sets
                // whether the light is enabled.
                iMyView.setLightStatus(lamp);
                setSeekBarStatus2(appBedInfo.getAntiSnore());
            }
        }
    }


    private void disposeSelectBedInfo(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            if (status == 0) {
                Gson gson = new Gson();
                AppSelectBed appSelectBed = gson.fromJson((String) map.get("responseString"), AppSelectBed.class);
                // The parsed selection is saved before the null check, so the model receives
                // whatever Gson produced, null included.
                appSelectBedModel.saveAppSelect(appSelectBed);
                // A device id missing or equal to the text "null" counts as no bed: the light and
                // snore components are disabled and the id is blanked.
                if (appSelectBed == null || appSelectBed.getDeviceId() == null || appSelectBed.getDeviceId().equals("null")) {
                    iMyView.setLightComponentEnable(false);
                    iMyView.setSnoreComponentEnable(false);
                    iMyView.setDeviceId("");
                    return;
                }

                // The device id must be stored before openMQTT, which reads "deviceid" back from
                // SPUtils to choose the connection.
                SPUtils.put(context, "deviceid", appSelectBed.getDeviceId());
                SPUtils.put(context, "is_bind_bed", true);
                // Only the first 8 characters of the id are displayed.
                iMyView.setDeviceId(appSelectBed.getDeviceId().substring(0, 8));
                openMQTT();
                requestAppBedInfo(appSelectBed.getDeviceId());
            } else if (status != 1) {
                iMyView.setLightComponentEnable(false);
                iMyView.setSnoreComponentEnable(false);
                iMyView.setDeviceId("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestAllBedTypes() {
        // AppConstants.pendingIndex is set to 3 on every call, before either branch runs.
        AppConstants.pendingIndex = 3;
        if (isNewGeneration) {
            AppBedInfo2 bedInfo = appBedInfo2Model.getAppBedInfo2();
            // On v2 nothing happens without cached bed info, and the type picker opens only while
            // the best bed type id is 0 or below.
            if (bedInfo == null) return;
            if (bedInfo.getBestBedTypeId() <= 0)
                iMyView.forwardSelectType((String) SPUtils.get(context, "deviceid2", ""));
        } else {
            // On v1 the picker always opens, with the stored device id or "" when none is stored.
            iMyView.forwardSelectType((String) SPUtils.get(context, "deviceid", ""));
        }
    }


    public void updateBedType(String bedType) {
        try {
            // Body sent is {"device_id": stored v1 device id, "bed_type": bedType}; a
            // JSONException from put is printed and nothing is sent.
            JSONObject object = new JSONObject();
            object.put("device_id", SPUtils.get(context, "deviceid", ""));
            object.put("bed_type", bedType);
            SoftideRestClient.updateBedTypeV2(context, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
    }


    public void openMQTT() {
        String deviceId = String.valueOf(SPUtils.get(context, "deviceid", ""));
        // With no stored device id no connection is attempted, so this depends on
        // disposeSelectBedInfo having stored one.
        if (!deviceId.equals("")) {
            MqttUtils.openMqtt(context, deviceId);
        }
    }

    public void closeMQTT() {
        try {
            // The v1 path closes the MqttUtils connection, while the v2 path goes through
            // disconnect instead.
            if (isNewGeneration) {
                disconnect();
            } else {
                MqttUtils.closeMqtt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeRealm() {
        // The Realm is shared by every model this presenter built, so this must be the last call;
        // model reads after it would use a closed instance.
        realm.close();
    }

    public void saveVibrateStatus(boolean isVibrate) {
        SPUtils.put(context, "is_key_vibrate", isVibrate);
    }


    public void antisnoreIntensity() {
        // Both cached records must exist and the v1 bind flag must be set; otherwise the call does
        // nothing at all.
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
        if (isBindBed() && appBedInfo != null && appSelectBed != null) {
            // Level code 1 is the strongest setting, matching setSeekBarStatus2, where 1 places
            // the slider at 100.
            appBedInfo.setAntiSnore(1);
            SPUtils.put(context, "version", appBedInfo.getVersion());
            appBedInfoModel.saveAppBedInfo(appBedInfo);

            // "anti_snore" is written before the commands are built from the context, so any
            // stored setting they draw on already holds the new level.
            SPUtils.put(context, "anti_snore", 1);
            // The settings command goes out three times with MqttUtils.sleep after each, and a
            // final instruct(0, 0, 0) message ends the sequence.
            for (int i = 0; i < 3; i++) {
                MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                MqttUtils.sleep();
            }
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }
    }

    public void antisnoreModerate() {
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
        if (isBindBed() && appBedInfo != null && appSelectBed != null) {
            // Level code 2 is the middle setting; the Realm record, the "version" key and
            // "anti_snore" are updated before the same three-send sequence runs.
            appBedInfo.setAntiSnore(2);
            SPUtils.put(context, "version", appBedInfo.getVersion());
            appBedInfoModel.saveAppBedInfo(appBedInfo);

            SPUtils.put(context, "anti_snore", 2);
            for (int i = 0; i < 3; i++) {
                MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                MqttUtils.sleep();
            }
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }

    }

    public void antisnoreWeak() {
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
        if (isBindBed() && appBedInfo != null && appSelectBed != null) {
            // Level code 3 is the weakest setting, matching slider position 33 in
            // setSeekBarStatus2.
            appBedInfo.setAntiSnore(3);
            SPUtils.put(context, "version", appBedInfo.getVersion());
            appBedInfoModel.saveAppBedInfo(appBedInfo);

            SPUtils.put(context, "anti_snore", 3);
            for (int i = 0; i < 3; i++) {
                MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                MqttUtils.sleep();
            }
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }

    }

    public void antisnoreOff() {
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
        if (isBindBed() && appBedInfo != null && appSelectBed != null) {
            // Level code 0 switches anti-snore off; the save and send order is the same as for the
            // other levels.
            appBedInfo.setAntiSnore(0);
            SPUtils.put(context, "version", appBedInfo.getVersion());
            appBedInfoModel.saveAppBedInfo(appBedInfo);
            SPUtils.put(context, "anti_snore", 0);

            for (int i = 0; i < 3; i++) {
                MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                MqttUtils.sleep();
            }
            MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
        }

    }


    public void changeAntiSnore(int progress) {
        // Updates only the label while the slider moves, with no save and no send. Progress 50
        // falls in 34 to 66 and shows "中"; values outside 0 to 100 change nothing.
        if (67 <= progress && progress <= 100) {
            iMyView.showSnoreStatus("强");
        } else if (progress >= 34 && progress <= 66) {
            iMyView.showSnoreStatus("中");
        } else if (progress >= 1 && progress <= 33) {
            iMyView.showSnoreStatus("弱");
        } else if (progress == 0) iMyView.showSnoreStatus("关闭");
    }

    public void setAntiSnore(int progress) {
        if (isNewGeneration) {
            // Without a bound v2 bed the slider snaps back to the last confirmed level in oldNum.
            if (!((Boolean) SPUtils.get(context, "is_bind_bed2", false))) {
                iMyView.showTips("请先绑定床，再设置打鼾干预");
                setSeekBarStatus2(oldNum);
                return;
            }
            AppBedInfo2 bedInfo2 = appBedInfo2Model.getAppBedInfo2();
            int i = 0;
            try {
                // Converts slider progress into a level code; if the conversion throws, level 0 is
                // sent.
                i = CommonUtils.strongStatus(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            newNum = i;
            try {
                // The loading dialog opened here is closed by disposeSetAntiSnore2 when the reply
                // arrives.
                iMyView.showloadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The new level is not shown as confirmed here; the slider keeps its position until
            // the reply commits newNum or restores oldNum.
            AliFunction.setAntiSnoreParameters(context, bedInfo2.getDeviceId(), i);

        } else {
            if (!((Boolean) SPUtils.get(context, "is_bind_bed", false))) {
                iMyView.showTips("请先绑定床，再设置打鼾干预");
                setSeekBarStatus2(oldNum);
                return;
            }
            // Uses the same ranges as changeAntiSnore, so progress 70 calls antisnoreIntensity and
            // sends level 1; progress outside 0 to 100 sends nothing.
            if (67 <= progress && progress <= 100) {
                antisnoreIntensity();
            } else if (progress >= 34 && progress <= 66) {
                antisnoreModerate();
            } else if (progress >= 1 && progress <= 33) {
                antisnoreWeak();
            } else if (progress == 0) {
                antisnoreOff();
            }
        }
    }

    public void requestData(MessageEvent event) {
        try {
            // The message is cast to a map without checking, and a missing "status" fails when it
            // is unboxed to int; both are caught at the end of this method.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // On v2, status 20002 stops the dispatch and shows the token error instead, whatever
            // the event type; v1 replies skip this check.
            if (isNewGeneration && 20002 == (int) map.get("status")) {
                iMyView.showTokenError();
                return;
            }
            // Event types not listed are ignored.
            switch (event.getEventType()) {
                case 1:
                    disposeSelectBedInfo(map);
                    break;
                case 26:
                    disposeAppBedInfo(map);
                    break;
                case 110:
                    disposeSelectBedInfo2(map);
                    break;
                case 120:
                    disposeAppBedInfo2(map);
                    break;
                case 140:
                    disposeSetAntiSnore2(map);
                    break;
                case 154:
                    disposeBedControl(map);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void disposeBedControl(Map<String, Object> map) {
        try {
            // Status 0 shows a fixed toast; any other status shows the reply's responseString as
            // the message.
            if ((int) map.get("status") == 0) {
                iMyView.showToast("正在演示");
            } else {
                iMyView.showToast((String) map.get("responseString"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeSetAntiSnore2(Map<String, Object> map) {
        // Dismissed before the status is read, so the dialog closes even when parsing throws.
        iMyView.dismissDialog();
        try {
            if ((int) map.get("status") == 0) {
                iMyView.showTips("设置成功");
                // Only success commits the pending level; in both cases the slider is then redrawn
                // from oldNum. With oldNum 2 and newNum 1, success moves the slider to 100 and
                // failure returns it to 66.
                oldNum = newNum;
            } else {
                iMyView.showTips((String) map.get("responseString"));
            }
            setSeekBarStatus2(oldNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSeekBarStatus2(int antiSnore) {
        // Codes outside 0 to 3 leave the slider, the label and oldNum unchanged.
        switch (antiSnore) {
            case 0:
                oldNum = 0;
                iMyView.showSnoreStatus("关闭");
                iMyView.setSnoreStatus(0);
                break;
            case 1:
                oldNum = 1;
                iMyView.showSnoreStatus("强");
                // Each position lies at the top edge of the matching range in changeAntiSnore, so
                // 100, 66 and 33 map back to levels 1, 2 and 3.
                iMyView.setSnoreStatus(100);
                break;
            case 2:
                oldNum = 2;
                iMyView.showSnoreStatus("中");
                iMyView.setSnoreStatus(66);
                break;
            case 3:
                oldNum = 3;
                iMyView.showSnoreStatus("弱");
                iMyView.setSnoreStatus(33);
                break;
        }
    }

    private void disposeAppBedInfo2(Map<String, Object> map) {
        int status = (int) map.get("status");
        if (status == 0) {
            Gson gson = new Gson();
            AppBedInfo2 appBedInfo2 = gson.fromJson((String) map.get("responseString"), AppBedInfo2.class);
            // The hardware version is stored under the v1 key "version".
            SPUtils.put(context, "version", appBedInfo2.getHardwareVersion());
            appBedInfo2Model.saveAppBedInfo2(appBedInfo2);
            // The light status and slider change only when the device id is present and not the
            // text "null".
            if (appBedInfo2.getDeviceId() != null && !appBedInfo2.getDeviceId().equals("null")) {
                iMyView.setLightStatus(false);
                setSeekBarStatus2(appBedInfo2.getAntiSnore());

            }
        } else if (status == 1 || status ==2) {
            AppBedInfo2 appBedInfo2 = appBedInfo2Model.getAppBedInfo2();
            if (appBedInfo2.getDeviceId() != null && !appBedInfo2.getDeviceId().equals("null")) {
                iMyView.setLightStatus(false);
                setSeekBarStatus2(appBedInfo2.getAntiSnore());
            }
        }
    }


    /**
     * 切换床类型时  发送指令
     * @param position
     */
    public void selectBedType(int position) {
        // Reads the cached v1 records first; they decide below whether any command is sent.
        try {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();

            // The entry at position supplies "time" and "speed", which are stored before
            // updateBedType and before the commands that are built from the context.
            SPUtils.put(context, "time", array.getJSONObject(position).getInt("time"));
            SPUtils.put(context, "speed", array.getJSONObject(position).getInt("speed"));

            String bedType = array.getJSONObject(position).getString("bed_type");

            // The server update and the local "bed_type" key are both set before the label
            // changes, even if no command is sent later.
            updateBedType(bedType);
            SPUtils.put(context, "bed_type", bedType);

            if ("Serta-4".equals(bedType)) {
                iMyView.setBedType("Motion Standard");
            } else if ("Serta-3".equals(bedType)) {
                iMyView.setBedType("Motion Classic");
            } else if ("Serta-2".equals(bedType)) {
                iMyView.setBedType("Motion Pro");
            } else if ("Serta-1".equals(bedType)){
                iMyView.setBedType("Health Care");
            }else{
                iMyView.setBedType(bedType);
            }
            // Commands go out only for a bound v1 bed with both cached records, using the same
            // three-send and instruct(0, 0, 0) sequence as the anti-snore levels.
            if (isBindBed() && appBedInfo != null && appSelectBed != null) {
                for (int i = 0; i < 3; i++) {
                    MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                    MqttUtils.sleep();
                }
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void disposeSelectBedInfo2(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            if (status == 0) {
                // A successful reply nests three parts: "bed_select", "bed_info" and "bed_type".
                JSONObject object = new JSONObject((String) map.get("responseString"));
                Gson gson = new Gson();
                AppSelectBed2 appSelectBed2 = gson.fromJson(object.getString("bed_select"), AppSelectBed2.class);
                // Saved before the null check, so an empty selection is still written to Realm.
                appSelectBed2Model.saveAppSelect2(appSelectBed2);
                if (appSelectBed2 == null || appSelectBed2.getDeviceId() == null || appSelectBed2.getDeviceId().equals("null")) {
                    iMyView.setLightComponentEnable(false);
                    iMyView.setSnoreComponentEnable(false);
                    iMyView.setDeviceId("");
                    iMyView.setBedType("");
                    return;
                }
                AppBedInfo2 appBedInfo2 = gson.fromJson(object.getString("bed_info"), AppBedInfo2.class);
                appBedInfo2Model.saveAppBedInfo2(appBedInfo2);
                // Versions and IP address of the bed are kept in SPUtils under the keys ending in
                // 2.
                SPUtils.put(context, "hardversion2", appBedInfo2.getHardwareVersion());
                SPUtils.put(context, "softversion2", appBedInfo2.getSoftwareVersion());
                SPUtils.put(context, "deviceip2", appBedInfo2.getIpAddress());

                JSONObject bedTypeObject = object.getJSONObject("bed_type");
                SPUtils.put(context, "bedtype2", bedTypeObject.getString("bed_type"));
                // Either key pair is accepted: {"bed_type":"X","lift_time":30,"up_speed":5} stores
                // time2=30 and speed2=5, exactly as "time" and "speed" would.
                if (bedTypeObject.has("time")) {
                    SPUtils.put(context, "time2", bedTypeObject.getInt("time"));
                    SPUtils.put(context, "speed2", bedTypeObject.getInt("speed"));
                } else {
                    SPUtils.put(context, "time2", bedTypeObject.getInt("lift_time"));
                    SPUtils.put(context, "speed2", bedTypeObject.getInt("up_speed"));
                }
                if (appBedInfo2.getDeviceId() != null && !appBedInfo2.getDeviceId().equals("null")) {
                    setSeekBarStatus2(appBedInfo2.getAntiSnore());
                    try {
                        // setBestBedType leaves the label untouched for unknown codes, and the
                        // setBedTypeFromString call below then shows the raw code, so the later
                        // call decides the label.
                        setBestBedType(appBedInfo2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        setBedTypeFromString(appBedInfo2.getBedType());

                        // Non-test devices show only the last 9 characters of the id
                        String deviceId = appBedInfo2.getDeviceId();
                        String snrDeviceid = deviceId;
                        // An id that does not start with "TEST" and is longer than 9 is cut:
                        // "ABCDEFGHIJKL" shows "DEFGHIJKL", while "TEST12345678" and any id of 9
                        // characters or fewer are shown whole.
                        if ((deviceId.length() < 4 || !deviceId.startsWith("TEST")) && 9 < deviceId.length()) {
                            snrDeviceid = deviceId.substring(deviceId.length() - 9);
                        }
                        iMyView.setDeviceId(snrDeviceid);
                        // The stored id comes from the selection record, while the displayed one
                        // came from the bed info record.
                        SPUtils.put(context, "deviceid2", appSelectBed2.getDeviceId());
                        SPUtils.put(context, "is_bind_bed2", true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if (status == 10017) {
                iMyView.setLightComponentEnable(false);
                iMyView.setSnoreComponentEnable(false);
                iMyView.setDeviceId("");
                iMyView.setBedType("");
            } else {
                // Other failure statuses fall back to the cached selection: its shortened id is
                // shown, the components are disabled and bed info is requested again for that
                // device.
                if (((Boolean) SPUtils.get(context, "is_bind_bed2", false)) && ((Boolean) SPUtils.get(context, "deviceid2", false))) {
                    AppSelectBed2 selectBed2 = appSelectBed2Model.getAppSelectBed2();
                    String deviceId = selectBed2.getDeviceId();
                    String snrDeviceid = deviceId;
                    if ((deviceId.length() < 4 || !deviceId.startsWith("TEST")) && 9 < deviceId.length()) {
                        snrDeviceid = deviceId.substring(deviceId.length() - 9);
                    }
                    iMyView.setDeviceId(snrDeviceid);
                    iMyView.setLightComponentEnable(false);
                    iMyView.setSnoreComponentEnable(false);
                    AliFunction.requestBedInfo(context, selectBed2.getDeviceId());
                } else {
                    iMyView.setLightComponentEnable(false);
                    iMyView.setSnoreComponentEnable(false);
                    iMyView.setDeviceId("");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setBestBedType(AppBedInfo2 appBedInfo2) {
        // Unknown codes fall through to default and keep whatever label is already shown.
        switch (appBedInfo2.getBedType()) {
            case "Serta-1":
                iMyView.setBedType("Health Care");
                break;
            case "Serta-2":
                iMyView.setBedType("Motion Pro");
                break;
            case "Serta-3":
                iMyView.setBedType("Motion Classic");
                break;
            case "Serta-4":
                iMyView.setBedType("Motion Standard");
                break;
            default:
                break;
        }
        // The next-step image is shown only when the best bed type id is positive.
        if (appBedInfo2.getBestBedTypeId() > 0) {
            iMyView.setTypeNextImage(appBedInfo2.getBestBedTypeId() > 0);
        } else {
            iMyView.setTypeNextImage(false);
        }
    }


    public void clearSP() {
        // Clearing is left entirely to CommonUtils.cleanMessage with this presenter's context.
        CommonUtils.cleanMessage(context);
    }

    /**
     * 发送Demo
     */
    public void showDemo() {
        // On v1 this does nothing; on v2 a fixed bed control command goes out only when the bed is
        // bound and the cached selection has a non-empty device id, and otherwise the no-bed toast
        // is shown.
        if(isNewGeneration){
            if (((Boolean) SPUtils.get(context,"is_bind_bed2",false))){
                String deviceId = appSelectBed2Model.getAppSelectBed2().getDeviceId();
                if (!StringUtils.isEmpty(deviceId)) {
                    AliFunction.sendBedControlCommond(context,deviceId,"AA0100040007F355");
                } else {
                    iMyView.showToast(context.getResources().getString(R.string.snore_no_bed_demo));
                }
            }else{
                iMyView.showToast(context.getResources().getString(R.string.snore_no_bed_demo));
            }
        }
    }

    public void showSnoreTip() {
        // Passes only the generation flag; the view decides which tip to show.
        iMyView.showSnoreTip(isNewGeneration);
    }

}
