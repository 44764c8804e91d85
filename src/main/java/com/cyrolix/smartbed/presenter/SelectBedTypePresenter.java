/*
 * Drives a bed-type selection screen: it loads the bed types offered for a device, turns each
 * server entry into a display label for the view, and sends the user's choice back. One of two
 * paths is fixed in the constructor from CommonUtils.checkSmart. One path requests through
 * AliFunction and stores the reply in Realm and in preference keys ending in "2". The other opens
 * MQTT, talks to SoftideRestClient and pushes the new settings to the bed over MQTT. Replies are
 * handled in dataRequest, which receives MessageEvent objects and routes them by event type. The
 * raw array in bedTypes and the label array in type are shared between loading and updating, so a
 * selection only maps correctly after a list reply has filled both.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import com.cyrolix.smartbed.util.MqttUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.ISelectBedTypeView;

import io.realm.Realm;

import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Holds no threading guards; every method reads and writes the same fields, so calls are expected
 * from one thread in the order onResume, dataRequest, updateBedType, dataRequest.
 */
public class SelectBedTypePresenter {
    private Context context;
    private ISelectBedTypeView iSelectBedTypeView;
    /**
     * Display labels shown in the view, one per accepted server entry; it starts with the single
     * fallback label so a selection works before any list arrives.
     */
    private String[] type = new String[]{"Health Care"};

    private boolean isDefault = false;
    /***
     * 当前设备几个床型
     */
    private int num = 0;
    private String deviceId;

    /**
     * Raw server array of bed-type objects; positions here differ from positions in type when
     * entries are skipped for lacking the prefix.
     */
    private JSONArray bedTypes;
    /**
     * Position in bedTypes chosen by the last updateBedType call; disposeUpdateBedType reads it
     * later to save that entry's settings.
     */
    private int index;

    /**
     * Decided once at construction and never changed, so the Realm and MQTT resources opened for
     * one path stay consistent until closeRealm.
     */
    private boolean isNewGeneration = false;
    private Realm realm;
    private AppBedInfo2Model appBedInfo2Model;

    /**
     * Opens a Realm instance only on the new path; on the old path realm and appBedInfo2Model stay
     * null.
     */
    public SelectBedTypePresenter(Context context, ISelectBedTypeView iSelectBedTypeView, String deviceId) {
        this.context = context;
        this.iSelectBedTypeView = iSelectBedTypeView;
        this.deviceId = deviceId;
        bedTypes = new JSONArray();
        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            realm = Realm.getDefaultInstance();
            appBedInfo2Model = new AppBedInfo2Model(realm);
        }
    }

    /**
     * Shows the fallback label at once so the list is never empty while the request runs; the
     * loading dialog is dismissed when dataRequest receives any reply.
     */
    public void onResume() {
        iSelectBedTypeView.setBedTypes(new String[]{"Health Care"});
        iSelectBedTypeView.showLoadDialog("");
        if (isNewGeneration) {
            AliFunction.requestAllBedType(context);
        } else {
            //开启Mqtt服务
            openMQTT();

            SoftideRestClient.getAllBedTypesV2(context);
        }
    }

    /**
     * Any cast failure or a missing status (unboxing null throws NullPointerException) is caught
     * below and only printed, so the dialog is already gone but nothing else reaches the view.
     */
    public void dataRequest(MessageEvent event) {
        iSelectBedTypeView.dismissDialog();
        try {
            Map map = (Map) event.getMessage();
            // token失效
            if (isNewGeneration && 20002 == (int) map.get("status")) {
                iSelectBedTypeView.showTokenError();
                return;
            }
            // Event types not listed here are dropped silently after the dialog is dismissed.
            switch (event.getEventType()) {
                case 3:
                    disposeBedTypes(map);
                    break;
                case 4:
                    disposeUpdateBedType(map);
                    break;
                case 112:
                    disposeUpdateBedInfo2(map);
                    break;
                case 117:
                    disposeBedType2(map);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to AliFunction.modifyBedInfo. Status 0 saves the returned bed info and
     * bed-type settings, then navigates; 1 shows the server text; 20002 clears stored data and
     * goes to login.
     */
    private void disposeUpdateBedInfo2(Map map) {
        try {
            switch ((int) map.get("status")) {
                case 0:
                    iSelectBedTypeView.showSuccessToast("设置床型信息成功！");

                    try {
                        // The reply body must hold both a "bed_info" string parsed by Gson and a
                        // "bed_type" object; a missing key throws JSONException and skips
                        // navigation after the success toast.
                        JSONObject jsonObject = new JSONObject((String) map.get("responseString"));
                        Gson gson = new Gson();
                        AppBedInfo2 appBedInfo2 = gson.fromJson(jsonObject.getString("bed_info"), AppBedInfo2.class);
                        if (appBedInfo2 != null) {
                            appBedInfo2Model.saveAppBedInfo2(appBedInfo2);

                            SPUtils.put(context, "hardversion2", appBedInfo2.getHardwareVersion());
                            SPUtils.put(context, "softversion2", appBedInfo2.getSoftwareVersion());
                            SPUtils.put(context, "deviceip2", appBedInfo2.getIpAddress());
                        }

                        // The bed_type object comes in two shapes: "time" and "speed", or
                        // "lift_time" and "up_speed". Both are stored under the same time2 and
                        // speed2 keys.
                        JSONObject object = jsonObject.getJSONObject("bed_type");
                        SPUtils.put(context, "bedtype2", object.getString("bed_type"));
                        if (object.has("time")) {
                            SPUtils.put(context, "time2", object.getInt("time"));
                            SPUtils.put(context, "speed2", object.getInt("speed"));
                        } else {
                            SPUtils.put(context, "time2", object.getInt("lift_time"));
                            SPUtils.put(context, "speed2", object.getInt("up_speed"));
                        }

                        // The destination depends on AppConstants.pendingIndex: 0 goes to bed
                        // control or to the all-beds screen depending on the stored isronghua
                        // flag, 3 goes to forwardMy, and any other value goes to the all-beds
                        // screen.
                        if (AppConstants.pendingIndex == 0) {
                            boolean isronghua = (boolean) SPUtils.get(context, "isronghua", false);
                            if (isronghua) {
                                iSelectBedTypeView.forwardAllBed();
                            } else {
                                iSelectBedTypeView.forwardBedCtrl2(-1);
                            }
                        } else if (AppConstants.pendingIndex == 3) {
                            iSelectBedTypeView.forwardMy();
                        } else {
                            iSelectBedTypeView.forwardAllBed();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    iSelectBedTypeView.showErrorToast((String) map.get("responseString"));
                    break;
                case 20002:
                    // token 失效
                    CommonUtils.cleanMessage(context);
                    iSelectBedTypeView.showErrorToast((String) map.get("responseString"));
                    iSelectBedTypeView.forwardLogin();
                    break;
                default:
                    iSelectBedTypeView.showErrorToast("网络开小差了");
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * Iot初始化床型
     */
    private void disposeBedType2(Map map) {
        // Stored code of the currently set bed type; it defaults to the first code when nothing is
        // saved yet.
        String venderType = (String) SPUtils.get(context, "bedtype2", "Serta-1");
        try {
            switch ((int) map.get("status")) {
                case 0:
                    // The counter is reset for each reply, so labels from an earlier list never
                    // carry over.
                    num = 0;
                    if ((int) map.get("status") == 0) {

                        // The temporary array is sized for every entry; only the first num slots
                        // are filled, because entries without the prefix are skipped.
                        String[] tempType = new String[new JSONArray((String) map.get("responseString")).length()];
                        bedTypes = new JSONArray((String) map.get("responseString"));

                        //index:该被选中的床的位置
                        int index = -1;

                        for (int i = 0; i < bedTypes.length(); i++) {
                            JSONObject jsonObject = bedTypes.getJSONObject(i);
                            //服务器上床的型号
                            String bedType = jsonObject.getString("bed_type");
                            // Selection is matched against the raw code, so index is a position in
                            // bedTypes. With three prefixed entries and a stored code equal to the
                            // third, index becomes 2; with no match it stays -1.
                            if (bedType.startsWith("Serta-")) {
                                switch (jsonObject.getString("bed_type")) {
                                    case "Serta-1":
                                    // Any unknown suffix after the prefix falls through to the
                                    // same label as the first code.
                                    default:
                                        tempType[num++] = "Health Care";
                                        if (venderType != null && venderType.equals(bedType)) {
                                            index = i;
                                        }
                                        break;
                                    case "Serta-2":
                                        tempType[num++] = "Motion Pro";
                                        if (venderType != null && venderType.equals(bedType)) {
                                            index = i;
                                        }
                                        break;
                                    case "Serta-3":
                                        tempType[num++] = "Motion Classic";
                                        if (venderType != null && venderType.equals(bedType)) {
                                            index = i;
                                        }
                                        break;
                                    case "Serta-4":
                                        tempType[num++] = "Motion Standard";
                                        if (venderType != null && venderType.equals(bedType)) {
                                            index = i;
                                        }
                                        break;
                                }
                            }
                        }
                        // Trims the filled part of tempType into type, so type.length equals the
                        // number of accepted entries.
                        type = new String[num];
                        for (int i = 0; i < num; i++) {
                            type[i] = tempType[i];
                        }
                        // If no entry had the prefix, the view gets the fallback label and no
                        // selection index is set.
                        if (type.length != 0) {
                            iSelectBedTypeView.setBedTypes(type);
                            iSelectBedTypeView.setSelectedBedTypeIndex(index);
                        } else {
                            iSelectBedTypeView.setBedTypes(new String[]{"Health Care"});
                        }
                    }
                    break;
                // Status 1 and a malformed body both leave the fallback label and mark isDefault.
                case 1:
                    isDefault = true;
                    iSelectBedTypeView.setBedTypes(new String[]{"Health Care"});
                    break;
                default:
                    iSelectBedTypeView.showErrorToast("网络开小差了");
                    break;
            }
        } catch (JSONException e) {
            isDefault = true;
            iSelectBedTypeView.setBedTypes(new String[]{"Health Care"});
        }
    }

    /**
     * Handles the list reply on the old path. It builds labels the same way as disposeBedType2 but
     * picks the selection differently, by comparing the stored "bed_type" preference with each
     * label.
     */
    private void disposeBedTypes(Map map) {
        try {
            if ((int) map.get("status") == 0) {
                String[] tempType = new String[new JSONArray((String) map.get("responseString")).length()];

                bedTypes = new JSONArray((String) map.get("responseString"));

                int count = 0;
                int index = -1;
                for (int i = 0, len = bedTypes.length(); i < len; i++) {
                    JSONObject jsonObject = bedTypes.getJSONObject(i);
                    String bedType = jsonObject.getString("bed_type");
                    if (bedType.startsWith("Serta-")) {
                        switch (jsonObject.getString("bed_type")) {
                            case "Serta-1":
                            default:
                                tempType[count++] = "Health Care";
                                break;
                            case "Serta-2":
                                tempType[count++] = "Motion Pro";
                                break;
                            case "Serta-3":
                                tempType[count++] = "Motion Classic";
                                break;
                            case "Serta-4":
                                tempType[count++] = "Motion Standard";
                                break;
                        }
                    }
                }
                // Here index is a position in type, not in bedTypes, because the comparison runs
                // over the trimmed label array.
                type = new String[count];
                for (int i = 0; i < count; i++) {
                    type[i] = tempType[i];
                    LogUtil.e("type" + i + "= " + type[i]);
                    // The preference is read again on every loop pass, so each label is compared
                    // with the same stored value.
                    String bedType = (String) SPUtils.get(context, "bed_type", null);
                    if (bedType != null && bedType.equals(type[i])) {
                        index = i;
                    }
                }
                if (type.length != 0) {
                    iSelectBedTypeView.setBedTypes(type);
                    iSelectBedTypeView.setSelectedBedTypeIndex(index);
                } else {
                    iSelectBedTypeView.setBedTypes(new String[]{"Health Care"});
                }
            } else {
                isDefault = true;
                iSelectBedTypeView.setBedTypes(new String[]{"Health Care"});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates a position in the label list back to an entry of bedTypes, stores it in index,
     * and sends the update. The reply arrives later in dataRequest.
     */
    public void updateBedType(int selectPosition) {
        iSelectBedTypeView.showLoadDialog("");
        if (isNewGeneration) {
            try {
                // index is computed before the device check, so it is updated even when the
                // request is then refused for an empty device id.
                index = getArrayIndex2(selectPosition);
                if (Objects.equals("", deviceId)) {
                    iSelectBedTypeView.dismissDialog();
                    iSelectBedTypeView.showErrorToast("请先绑定智能床");
                    return;
                }
                // Falls back to id 1 when no list has been loaded; otherwise it uses the "id" of
                // the matched entry.
                int bedTypeId = 1;
                if (bedTypes != null && bedTypes.length() > 0) {
                    bedTypeId = bedTypes.getJSONObject(index).getInt("id");
                }
                AliFunction.modifyBedInfo(context, deviceId, bedTypeId);
            } catch (JSONException e) {
                iSelectBedTypeView.dismissDialog();
                e.printStackTrace();
            }
        } else {
            try {
                // A failure here or while building the body (for example an index outside
                // bedTypes) only dismisses the dialog, with no toast.
                index = getArrayIndex(selectPosition);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_id", deviceId);
                jsonObject.put("bed_type", bedTypes.getJSONObject(index).getString("bed_type"));
                SoftideRestClient.updateBedTypeV2(context, jsonObject);
            } catch (Exception e) {
                iSelectBedTypeView.dismissDialog();
            }
        }
    }

    /**
     * Returns the first entry whose code maps to the chosen label, or whose code equals the label
     * itself. For example, if the labels come from codes -1 and -3 and position 1 is chosen, it
     * returns the position of the -3 entry. With no match or an empty list it returns 0.
     */
    private int getArrayIndex2(int selectPosition) {
        int len;
        if (bedTypes != null && (len = bedTypes.length()) > 0) {
            for (int i = 0; i < len; i++) {
                LogUtil.e("++++type[i]" + type[selectPosition]);
                try {
                    String bedType = bedTypes.getJSONObject(i).getString("bed_type");
                    if ((Objects.equals(bedType, "Serta-1") && Objects.equals(type[selectPosition], "Health Care"))
                            || (Objects.equals(bedType, "Serta-2") && Objects.equals(type[selectPosition], "Motion Pro"))
                            || (Objects.equals(bedType, "Serta-3") && Objects.equals(type[selectPosition], "Motion Classic"))
                            || (Objects.equals(bedType, "Serta-4") && Objects.equals(type[selectPosition], "Motion Standard"))
                            || Objects.equals(bedType, type[selectPosition])) {
                        return i;
                    }
                } catch (JSONException e) {
                    iSelectBedTypeView.dismissDialog();
                }
            }
        }
        // The default of 0 means an unmatched label silently selects the first server entry.
        return 0;
    }

    /**
     * Same mapping as getArrayIndex2, without the direct code-equals-label match and without a
     * null check on bedTypes; it also defaults to 0.
     */
    private int getArrayIndex(int selectPosition) {
        for (int i = 0, len = bedTypes.length(); i < len; i++) {
            try {
                String bedType = bedTypes.getJSONObject(i).getString("bed_type");
                if (("Serta-1".equals(bedType) && "Health Care".equals(type[selectPosition]))
                        || ("Serta-2".equals(bedType) && "Motion Pro".equals(type[selectPosition]))
                        || ("Serta-3".equals(bedType) && "Motion Classic".equals(type[selectPosition]))
                        || ("Serta-4".equals(bedType) && "Motion Standard".equals(type[selectPosition]))) {
                    return i;
                }
            } catch (JSONException e) {
                iSelectBedTypeView.dismissDialog();
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * Handles the reply to updateBedTypeV2. It relies on bedTypes and index still holding the
     * values from updateBedType, since it reads time, speed and bed_type from that entry.
     */
    private void disposeUpdateBedType(Map map) {
        try {
            if ((int) map.get("status") == 0) {
                try {
                    iSelectBedTypeView.showSuccessToast("设置床型信息成功！");
                    // The preferences are written before the MQTT commands are sent, so
                    // buildSettingsCommand can read the new time and speed from them.
                    SPUtils.put(context, "time", bedTypes.getJSONObject(index).getInt("time"));
                    SPUtils.put(context, "speed", bedTypes.getJSONObject(index).getInt("speed"));
                    String bedType = bedTypes.getJSONObject(index).getString("bed_type");
                    SPUtils.put(context, "bed_type", bedType);
                    //发三次指令
                    for (int i = 0; i < 3; i++) {
                        // The settings command is sent three times with MqttUtils.sleep between
                        // sends, followed by one instruct(0, 0, 0) message.
                        MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                        //时间间隔
                        MqttUtils.sleep();
                    }
                    MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // Navigation runs even if saving the settings threw JSONException; only the
                    // toast and the preferences depend on the entry being readable.
                    if (AppConstants.pendingIndex == 0) {
                        iSelectBedTypeView.forwardBedCtrl();
                    } else if (AppConstants.pendingIndex == 3) {
                        iSelectBedTypeView.forwardMy();
                    } else {
                        iSelectBedTypeView.forwardAllBed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iSelectBedTypeView.showErrorToast("设置床型信息失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Releases whatever the constructor path opened: the Realm on the new path, otherwise the MQTT
     * connection.
     */
    public void closeRealm() {
        if (isNewGeneration && realm != null) {
            realm.close();
        } else {
            MqttUtils.closeMqtt();
        }
    }

    /**
     * Reads the device id from preferences rather than the deviceId field, and does nothing when
     * none is stored.
     */
    public void openMQTT() {
        String deviceId = String.valueOf(SPUtils.get(context, "deviceid", ""));
        if (!deviceId.equals("")) {
            MqttUtils.openMqtt(context, deviceId);
        }
    }

    /**
     * Closes MQTT whichever path is active, unlike closeRealm.
     */
    public void close() {
        MqttUtils.closeMqtt();
    }

    /**
     * Clears stored data through CommonUtils.cleanMessage, the same call used when a token is
     * rejected.
     */
    public void clearSP() {
        CommonUtils.cleanMessage(context);
    }
}
