/*
 * Drives a bed-type selection screen through a BedView callback, in one of two modes chosen at
 * construction by CommonUtils.isSmartMode: a local-store mode backed by a default Realm and
 * BedDataStore, and a mode that talks over MQTT and CloudApi. initBedState asks for the list of
 * bed types, and replies come back as MessageEvents that onMessageEvent routes by event type to
 * handlers, which fill bedTypeArray and bedTypes and push display labels to the callback.
 * applyBedType maps a chosen label position back to an entry of bedTypeArray, keeps it in
 * selectedIndex and sends it; the reply handler then reads bedTypeArray at selectedIndex, so both
 * must be unchanged between call and reply. release closes the Realm in local-store mode,
 * otherwise the MQTT connection.
 */
package unnamed;

import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.util.MqttUtils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;

import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartBedController {

    /**
     * Sent with bed-type changes; in local-store mode applyBedType refuses to send when this is
     * the empty string.
     */
    public String deviceId;
    public Context context;
    public BedView callback;
    /**
     * Raw entries from the last list response; its indexes differ from those of bedTypes, because
     * entries whose bed_type lacks the common prefix get no label.
     */
    public JSONArray bedTypeArray;
    /**
     * Display labels for the kept entries only; it starts with one default label so the screen has
     * an entry before any response arrives.
     */
    public String[] bedTypes = {"Health Care"};
    /**
     * Set on a failure status or a parse error and not reset anywhere in this class.
     */
    public boolean hasError = false;
    /**
     * Index into bedTypeArray, not into bedTypes, chosen by applyBedType and read back when the
     * set-result reply arrives.
     */
    public int selectedIndex;
    /**
     * Number of labels written by handleBedTypeList; reset to zero for each successful response.
     */
    public int bedTypeCount = 0;

    public io.realm.Realm realm;
    public BedDataStore bedInfoStore;
    public boolean useLocalStore = false;

    public SmartBedController(Context context, BedView callback, String deviceId) {
        this.context = context;
        this.callback = callback;
        this.deviceId = deviceId;
        this.bedTypeArray = new JSONArray();
        // The mode is fixed for the object's lifetime; every later branch on useLocalStore relies
        // on realm and bedInfoStore existing only when it is true.
        useLocalStore = CommonUtils.isSmartMode(context);
        if (useLocalStore) {
            realm = io.realm.Realm.getDefaultInstance();
            bedInfoStore = new BedDataStore(realm);
        }
    }

    public void resetLocalState() {
        CommonUtils.clearUserData(context);
    }

    public void disconnect() {
        MqttUtils.closeMqtt();
    }

    /**
     * In local-store mode with an open Realm this closes the Realm and returns early, so the MQTT
     * close below runs only in the other mode or when realm is null.
     */
    public void release() {
        if (useLocalStore) {
            if (realm != null) {
                realm.close();
                return;
            }
        }
        MqttUtils.closeMqtt();
    }

    /**
     * Loading is hidden before anything else, so every reply ends the spinner even if handling
     * fails. A missing or non-int status throws on unboxing and is caught below, which drops the
     * event.
     */
    public void onMessageEvent(MessageEvent event) {
        callback.hideLoading();
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // In local-store mode status 20002 goes straight to onTokenExpired for every event
            // type, before any handler sees it.
            if (useLocalStore && 20002 == ((int) map.get("status"))) {
                callback.onTokenExpired();
                return;
            }
            // Event types not listed here are ignored.
            switch (event.getEventType()) {
                case 117:
                    handleBedTypeList(map);
                    break;
                case 112:
                    handleSetBedInfoResponse(map);
                    break;
                case 3:
                    handleBedListResponse(map);
                    break;
                case 4:
                    handleBedTypeSetResult(map);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 rebuilds the label list from responseString, status 1 falls back to the single
     * default label, and any other status shows a fixed error message.
     */
    public final void handleBedTypeList(Map<String, Object> map) {
        // The stored "bedtype2" code, defaulting to the code ending in -1, picks which label
        // starts selected.
        String currentBedType = (String) SpUtils.get(context, "bedtype2", "Serta-1");
        try {
            int status = (int) map.get("status");
            switch (status) {
                case 0:
                    bedTypeCount = 0;
                    if ((int) map.get("status") == 0) {
                        String responseString = (String) map.get("responseString");
                        bedTypeArray = new JSONArray(responseString);
                        // Sized for every entry, but only the first bedTypeCount slots are filled,
                        // since entries without the prefix are skipped.
                        String[] tmpTypes = new String[bedTypeArray.length()];
                        int initPosition = -1;
                        for (int i = 0; i < bedTypeArray.length(); i++) {
                            JSONObject jsonObject = bedTypeArray.getJSONObject(i);
                            if (jsonObject.getString("bed_type").startsWith("Serta-")) {
                                int typeId = -1;
                                String bedType = jsonObject.getString("bed_type");
                                switch (bedType) {
                                    case "Serta-1":
                                        typeId = 0;
                                        break;
                                    case "Serta-2":
                                        typeId = 2;
                                        break;
                                    case "Serta-3":
                                        typeId = 3;
                                        break;
                                    case "Serta-4":
                                        typeId = 4;
                                        break;
                                }
                                // Any other "Serta-" type is shown as "Health Care"
                                switch (typeId) {
                                    default:
                                        tmpTypes[bedTypeCount++] = "Health Care";
                                        // Position is the label's index, not the entry's: for
                                        // entries [-3, X, -1] with stored code -1, the labels are
                                        // [label for -3, default label], X is skipped, and
                                        // initPosition becomes 1.
                                        if (currentBedType != null && currentBedType.equals(bedType)) {
                                            initPosition = bedTypeCount - 1;
                                        }
                                        break;
                                    case 2:
                                        tmpTypes[bedTypeCount++] = "Motion Pro";
                                        if (currentBedType != null && currentBedType.equals(bedType)) {
                                            initPosition = bedTypeCount - 1;
                                        }
                                        break;
                                    case 3:
                                        tmpTypes[bedTypeCount++] = "Motion Classic";
                                        if (currentBedType != null && currentBedType.equals(bedType)) {
                                            initPosition = bedTypeCount - 1;
                                        }
                                        break;
                                    case 4:
                                        tmpTypes[bedTypeCount++] = "Motion Standard";
                                        if (currentBedType != null && currentBedType.equals(bedType)) {
                                            initPosition = bedTypeCount - 1;
                                        }
                                        break;
                                }
                            }
                        }
                        // Trims the scratch array to the labels actually filled.
                        bedTypes = new String[bedTypeCount];
                        for (int i = 0; i < bedTypeCount; i++) {
                            bedTypes[i] = tmpTypes[i];
                        }
                        if (bedTypes.length != 0) {
                            callback.setBedTypes(bedTypes);
                            // initPosition stays -1 when the stored code matches no kept entry,
                            // and that -1 is passed on as is.
                            callback.setSelectedBedType(initPosition);
                        } else {
                            // The screen gets one default label, while the bedTypes field itself
                            // stays an empty array here.
                            callback.setBedTypes(new String[]{"Health Care"});
                        }
                    }
                    break;
                case 1:
                    hasError = true;
                    callback.setBedTypes(new String[]{"Health Care"});
                    break;
                default:
                    // Shows a fixed message for any status other than 0 or 1.
                    callback.showError("\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86");
                    break;
            }
        } catch (JSONException e) {
            // A malformed responseString or entry ends up here and falls back to the single
            // default label.
            hasError = true;
            callback.setBedTypes(new String[]{"Health Care"});
        }
    }

    /**
     * Handles event 3 with the same label mapping. Here the stored "bed_type" preference is
     * compared against each label's code, and index is a position in bedTypes.
     */
    public final void handleBedListResponse(Map<String, Object> map) {
        try {
            if ((int) map.get("status") == 0) {
                String responseString = (String) map.get("responseString");
                bedTypeArray = new JSONArray(responseString);
                String[] tempBedTypes = new String[bedTypeArray.length()];
                // Holds the raw code at the same position as its label, so label i and code i
                // always belong to the same entry.
                String[] tempCodes = new String[bedTypeArray.length()];
                int count = 0;
                for (int i = 0; i < bedTypeArray.length(); i++) {
                    JSONObject jsonObject = bedTypeArray.getJSONObject(i);
                    if (jsonObject.getString("bed_type").startsWith("Serta-")) {
                        tempCodes[count] = jsonObject.getString("bed_type");
                        int value = -1;
                        switch (jsonObject.getString("bed_type")) {
                            case "Serta-1":
                                value = 0;
                                break;
                            case "Serta-2":
                                value = 2;
                                break;
                            case "Serta-3":
                                value = 3;
                                break;
                            case "Serta-4":
                                value = 4;
                                break;
                        }
                        switch (value) {
                            default:
                                tempBedTypes[count++] = "Health Care";
                                break;
                            case 2:
                                tempBedTypes[count++] = "Motion Pro";
                                break;
                            case 3:
                                tempBedTypes[count++] = "Motion Classic";
                                break;
                            case 4:
                                tempBedTypes[count++] = "Motion Standard";
                                break;
                        }
                    }
                }
                bedTypes = new String[count];
                int index = -1;
                for (int i = 0; i < count; i++) {
                    bedTypes[i] = tempBedTypes[i];
                    Logger.debug("type" + i + "= " + bedTypes[i]);
                    // The stored "bed_type" code is read on each pass; if several kept entries
                    // share it, the last one wins.
                    String bedTypeToUpdate = (String) SpUtils.get(context, "bed_type", null);
                    if (bedTypeToUpdate != null && bedTypeToUpdate.equals(tempCodes[i]))
                        index = i;
                }

                if (bedTypes.length != 0) {
                    callback.setBedTypes(bedTypes);
                    // index is -1 when the stored code matches no kept entry.
                    callback.setSelectedBedType(index);
                } else {
                    callback.setBedTypes(new String[]{"Health Care"});
                }
            } else {
                // Any non-zero status is treated as a failure and shows only the default label.
                hasError = true;
                callback.setBedTypes(new String[]{"Health Care"});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 stores the returned bed info and settings, then navigates; 1 shows the server's
     * text; 20002 clears user data and logs out; anything else shows a fixed message.
     */
    public final void handleSetBedInfoResponse(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            switch (status) {
                case 0:
                    callback.showSuccess("\u8bbe\u7f6e\u5e8a\u578b\u4fe1\u606f\u6210\u529f\uff01");
                    try {
                        JSONObject jsonObject = new JSONObject((String) map.get("responseString"));
                        // bed_info arrives as a JSON string inside the response and is parsed
                        // separately with Gson.
                        AppBedInfo2 appBedInfo2 = (new Gson()).fromJson(jsonObject.getString("bed_info"), AppBedInfo2.class);
                        if (appBedInfo2 != null) {
                            bedInfoStore.save(appBedInfo2);
                        }
                        // Device versions and address go into the "2"-suffixed preference keys
                        // that this mode reads, separate from the unsuffixed keys used by
                        // handleBedTypeSetResult.
                        SpUtils.put(context, "hardversion2", appBedInfo2.getHardwareVersion());
                        SpUtils.put(context, "softversion2", appBedInfo2.getSoftwareVersion());
                        SpUtils.put(context, "deviceip2", appBedInfo2.getIpAddress());
                        JSONObject setBedTypeJson = jsonObject.getJSONObject("bed_type");
                        // Stores the code that handleBedTypeList later uses to preselect a label.
                        SpUtils.put(context, "bedtype2", setBedTypeJson.getString("bed_type"));
                        // The response carries either time and speed or lift_time and up_speed;
                        // both shapes are stored under the same two keys.
                        if (setBedTypeJson.has("time")) {
                            SpUtils.put(context, "time2", setBedTypeJson.getInt("time"));
                            SpUtils.put(context, "speed2", setBedTypeJson.getInt("speed"));
                        } else {
                            SpUtils.put(context, "time2", setBedTypeJson.getInt("lift_time"));
                            SpUtils.put(context, "speed2", setBedTypeJson.getInt("up_speed"));
                        }
                        // AppConstants.pendingIndex decides where the screen goes next; 0 finishes
                        // the page or moves to the next step depending on the stored "isronghua"
                        // flag, and 3 goes back.
                        switch (AppConstants.pendingIndex) {
                            case 0:
                                boolean isRong = (boolean) SpUtils.get(context, "isronghua", false);
                                if (isRong) {
                                    callback.finishPage();
                                } else {
                                    callback.goToNextStep(-1);
                                }
                                break;
                            case 1:
                            case 2:
                                callback.finishPage();
                                break;
                            case 3:
                                callback.goBack();
                                break;
                            default:
                                callback.finishPage();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    callback.showError((String) map.get("responseString"));
                    break;
                // In local-store mode onMessageEvent already diverts 20002, so this branch only
                // runs when useLocalStore is false.
                case 20002:
                    CommonUtils.clearUserData(context);
                    callback.showError((String) map.get("responseString"));
                    callback.onLoggedOut();
                    break;
                default:
                    callback.showError("\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86");
                    break;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 0 it stores the chosen entry's time, speed and bed_type under the unsuffixed keys,
     * pushes the settings to the device over MQTT and then navigates; any other status shows a
     * fixed failure message.
     */
    public final void handleBedTypeSetResult(Map<String, Object> map) {
        try {
            if ((int) map.get("status") == 0) {
                try {
                    callback.showSuccess("\u8bbe\u7f6e\u5e8a\u578b\u4fe1\u606f\u6210\u529f\uff01");
                    // Reads the entry at selectedIndex, so bedTypeArray and selectedIndex must
                    // still be those set by the applyBedType call that caused this reply.
                    SpUtils.put(context, "time", bedTypeArray.getJSONObject(selectedIndex).getInt("time"));
                    SpUtils.put(context, "speed", bedTypeArray.getJSONObject(selectedIndex).getInt("speed"));
                    String bedType = bedTypeArray.getJSONObject(selectedIndex).getString("bed_type");
                    SpUtils.put(context, "bed_type", bedType);
                    // Send the new settings three times, then a zero command
                    for (int i = 0; i < 3; i++) {
                        MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                        MqttUtils.sleep();
                    }
                    // The zero command is sent only after all three settings messages.
                    MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Navigation runs in its own try, so a JSON failure above still leaves the page.
                try {
                    switch (AppConstants.pendingIndex) {
                        case 0:
                            // Unlike the 112 reply, pendingIndex 0 goes to the main screen here.
                            callback.goToMain();
                            break;
                        case 1:
                        case 2:
                            callback.finishPage();
                            break;
                        case 3:
                            callback.goBack();
                            break;
                        default:
                            callback.finishPage();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                callback.showError("\u8bbe\u7f6e\u5e8a\u578b\u4fe1\u606f\u5931\u8d25\uff01");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the label at bedTypes[type] back to the first bedTypeArray entry with the matching
     * code. Example: for entries [-3, X, -1] the labels are [label for -3, default label]; type 1
     * gives the default label, which matches the -1 code at i = 2, so 2 is returned.
     */
    public final int findBedIndexForType(int type) {
        for (int i = 0; i < bedTypeArray.length(); i++) {
            try {
                String bedType = bedTypeArray.getJSONObject(i).getString("bed_type");
                // Labels are compared by fixed string, so a code that only falls back to the
                // default label never matches; 0 is returned when nothing matches.
                if ("Serta-1".equals(bedType) && "Health Care".equals(bedTypes[type])) {
                    return i;
                } else if ("Serta-2".equals(bedType) && "Motion Pro".equals(bedTypes[type])) {
                    return i;
                } else if ("Serta-3".equals(bedType) && "Motion Classic".equals(bedTypes[type])) {
                    return i;
                } else if ("Serta-4".equals(bedType) && "Motion Standard".equals(bedTypes[type])) {
                    return i;
                }
            } catch (JSONException e) {
                // A bad entry hides loading but the search goes on with the next entry.
                callback.hideLoading();
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Same mapping as findBedIndexForType, plus a last check that compares the raw code with the
     * label itself; a null bedTypeArray gives 0.
     */
    public final int findBedIndexWithObjects(int type) {
        if (bedTypeArray == null) {
            return 0;
        }

        for (int i = 0; i < bedTypeArray.length(); i++) {
            Logger.debug("++++type[i]" + bedTypes[type]);
            try {
                String bedType = bedTypeArray.getJSONObject(i).getString("bed_type");
                if (Objects.equals(bedType, "Serta-1") && Objects.equals(bedTypes[type], "Health Care")) {
                    return i;
                } else if (Objects.equals(bedType, "Serta-2") && Objects.equals(bedTypes[type], "Motion Pro")) {
                    return i;
                } else if (Objects.equals(bedType, "Serta-3") && Objects.equals(bedTypes[type], "Motion Classic")) {
                    return i;
                } else if (Objects.equals(bedType, "Serta-4") && Objects.equals(bedTypes[type], "Motion Standard")) {
                    return i;
                } else if (Objects.equals(bedType, bedTypes[type])) {
                    return i;
                }
            } catch (JSONException e) {
                callback.hideLoading();
            }
        }

        return 0;
    }

    /**
     * The default label and loading state are shown first, so the screen has an entry until a
     * reply arrives.
     */
    public void initBedState() {
        callback.setBedTypes(new String[]{"Health Care"});
        callback.showLoading("");
        if (useLocalStore) {
            // Local-store mode requests the full list of bed types; the other mode first opens
            // MQTT with the stored device id and then asks CloudApi.
            AliFunction.requestAllBedType(context);
        } else {
            bindDevice();
            CloudApi.getUserPulses(context);
        }
    }

    public void bindDevice() {
        // Uses the stored "deviceid" preference, not the deviceId field, and opens no connection
        // when it is empty.
        String deviceId3 = String.valueOf(SpUtils.get(context, "deviceid", ""));
        if (!deviceId3.equals("")) {
            MqttUtils.openMqtt(context, deviceId3);
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Shows loading, resolves the label position into an entry index in selectedIndex, and sends
     * the change; failures only hide the loading state.
     */
    public void applyBedType(int type) {
        callback.showLoading("");
        if (useLocalStore) {
            try {
                // selectedIndex is set before the request goes out, since the reply handler reads
                // it.
                selectedIndex = findBedIndexWithObjects(type);
                if ("".equals(deviceId)) {
                    callback.hideLoading();
                    callback.showError("\u8bf7\u5148\u7ed1\u5b9a\u667a\u80fd\u5e8a");
                } else {
                    // Sends the chosen entry's id, or 1 when no entries have been loaded.
                    AliFunction.modifyBedInfo(context, deviceId, bedTypeArray != null && bedTypeArray.length() > 0 ? bedTypeArray.getJSONObject(selectedIndex).getInt("id") : 1);
                }
            } catch (JSONException e) {
                callback.hideLoading();
                e.printStackTrace();
            }
        } else {
            try {
                // Falls back to entry 0 when the label matches no code.
                selectedIndex = findBedIndexForType(type);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("device_id", deviceId);
                // The request body carries only device_id and the chosen code.
                jsonObject.put("bed_type", bedTypeArray.getJSONObject(selectedIndex).getString("bed_type"));
                CloudApi.postBedType(context, jsonObject);
            } catch (Exception e) {
                // Any failure, including an empty bedTypeArray, just hides loading without an
                // error message.
                callback.hideLoading();
            }
        }
    }
}
