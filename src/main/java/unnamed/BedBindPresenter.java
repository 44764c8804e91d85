/*
 * Drives a bed-type selection and binding screen. It loads the list of bed types from the server,
 * turns the raw JSON entries into display names for the view, and sends the chosen type back.
 * Results arrive asynchronously through handleEvent, which dispatches on event type to the parsers
 * and result handlers. A mode flag, fixed in the constructor by CommonUtils.isSmartMode, picks
 * between the v2 stores and the older local store. The raw array bedTypes and the display array
 * bedTypeNames are shared state. View positions are mapped back to raw indices before use, and
 * selectedIndex carries the choice from saveSelectedBed to handleSetBedTypeResult.
 */
package unnamed;

import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.util.MqttUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.activity.SelectThicknessActivity;
import com.cyrolix.smartbed.activity.SelectWeightThickness;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppUser2;

import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BedBindPresenter {
    public Context context;
    public BedView view;
    /**
     * Display names shown in the view. It starts with one default entry and is replaced by each
     * successful parse. Its positions do not line up with bedTypes once entries are filtered out.
     */
    public String[] bedTypeNames = new String[]{"Health Care"};
    public String deviceName;
    /**
     * Set whenever the single-entry default list is shown instead of server data; parseBedTypes
     * clears it on success.
     */
    public boolean useFallback = false;
    /**
     * Counts kept entries in loadBedTypes but skipped entries in parseBedTypes, so its meaning
     * depends on which parser ran last.
     */
    public int validCount = 0;

    public UserRealmRepository userDao;
    public BedDataStore bedInfoDao2;
    public BedInfoStore bedInfoDao;
    public io.realm.Realm realm;
    public AppUser2 user;
    /**
     * Raw server entries; the code here reads bed_type, id, time and speed from them.
     */
    public JSONArray bedTypes;
    /**
     * Read only in v2 mode, from the first stored user. It stays 0 otherwise, which sends
     * handleBindResponse to the weight screen.
     */
    public int weight;
    public BindBedResult bindResult;
    public boolean isV2 = false;
    /**
     * Index into bedTypes, not into bedTypeNames. saveSelectedBed sets it and
     * handleSetBedTypeResult reads it when the result arrives.
     */
    public int selectedIndex;

    public BedBindPresenter(Context context, BedView view, BindBedResult bindResult) {
        this.context = context;
        this.view = view;
        this.deviceName = bindResult.Devicename;
        this.bindResult = bindResult;
        isV2 = CommonUtils.isSmartMode(context);
        // The default Realm opened here belongs to this presenter and is released only by
        // closeRealm.
        realm = io.realm.Realm.getDefaultInstance();
        if (isV2) {
            bedInfoDao2 = new BedDataStore(realm);
            userDao = new UserRealmRepository(realm);
            // The first AppUser2 record is used directly, so v2 mode expects a stored user when
            // the presenter is built.
            weight = ((AppUser2) realm.where(AppUser2.class).findFirst()).getWeight();
            DebugLogger.log("-------------------体重：" + weight + "    ppp");
        } else {
            bedInfoDao = new BedInfoStore(realm);
        }
    }

    public void disconnect() {
        CommonUtils.clearUserData(context);
    }

    public void stopDevice() {
        // Any exception from closing MQTT is printed and swallowed.
        try {
            MqttUtils.closeMqtt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeRealm() {
        if (realm != null) realm.close();
    }

    public void connectDevice() {
        // String.valueOf turns the value stored under deviceid into text. With nothing stored, the
        // empty default means no MQTT connection is opened.
        String devId = String.valueOf(SpUtils.get(context, "deviceid", ""));
        if (!devId.equals("")) {
            MqttUtils.openMqtt(context, devId);
        }
    }

    public void setDeviceName(String name) {
        this.deviceName = name;
    }

    /**
     * Clears the raw list and shows the single default name at once, so the screen has an entry
     * while the full list is requested.
     */
    public void reset() {
        bedTypes = new JSONArray();
        view.showLoading("");
        try {
            useFallback = true;
            view.setBedTypes(bedTypeNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AliFunction.requestAllBedType(context);
    }

    /**
     * Only v2 mode sends a request; the older mode shows loading and returns. The view position is
     * first turned into a raw index. The request then sends that entry's id, or 1 when no list is
     * loaded.
     */
    public void saveSelectedBed(int position) {
        view.showLoading("");
        if (isV2) {
            try {
                selectedIndex = findBedTypeIndex(position);
                // With no device name there is nothing to update, so loading is ended before the
                // error is shown.
                if (deviceName.equals("")) {
                    view.hideLoading();
                    view.showError("请先绑定智能床");
                    return;
                }
                AliFunction.modifyBedInfo(context, deviceName,
                        bedTypes != null && bedTypes.length() > 0
                                ? bedTypes.getJSONObject(selectedIndex).getInt("id") : 1);
            } catch (JSONException e) {
                // A bad entry or index ends loading with no message to the user.
                view.hideLoading();
                e.printStackTrace();
            }
        }
    }

    /**
     * Each event carries a response map with a status key. In v2 mode, status 20002 means the
     * session expired, and it wins over every event type. Types 3, 4, 112 and 117 go to
     * parseBedTypes, handleSetBedTypeResult, handleBindResponse and loadBedTypes. Other types are
     * ignored and leave loading shown. An exception from a handler skips hideLoading and is
     * printed.
     */
    public void handleEvent(MessageEvent event) {
        try {
            Map<String, Object> response = (Map<String, Object>) event.getMessage();
            if (isV2 && 20002 == (Integer) response.get("status")) {
                view.onSessionExpired();
                return;
            }

            switch (event.getEventType()) {
                case 3:
                    parseBedTypes(response);
                    view.hideLoading();
                    break;
                case 4:
                    handleSetBedTypeResult(response);
                    view.hideLoading();
                    break;
                case 112:
                    handleBindResponse(response);
                    view.hideLoading();
                    break;
                case 117:
                    loadBedTypes(response);
                    view.hideLoading();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles event 117. It keeps only entries whose bed_type starts with the prefix and maps the
     * code after it to a display name. It preselects the entry stored under bedtype2, which
     * defaults to the -1 code.
     */
    public final void loadBedTypes(Map<String, Object> response) {
        String lastBedType = (String) SpUtils.get(context, "bedtype2", "Serta-1");
        try {
            switch ((int) response.get("status")) {
                case 0:
                    validCount = 0;
                    if ((int) response.get("status") == 0) {
                        bedTypes = new JSONArray((String) response.get("responseString"));
                        String[] bedTypes2 = new String[bedTypes.length()];
                        int pos = -1;
                        for (int i = 0; i < bedTypes.length(); i++) {
                            JSONObject item = bedTypes.getJSONObject(i);
                            // Entries without the prefix are skipped, so validCount can end below
                            // the array length and leave unused trailing slots in bedTypes2.
                            if (item.getString("bed_type").startsWith("Serta-")) {
                                String type = item.getString("bed_type");
                                switch (type) {
                                    case "Serta-1":
                                    // Unknown codes share the first display name, because default
                                    // sits with the -1 case.
                                    default:
                                        bedTypes2[validCount++] = "Health Care";
                                        // pos is the raw index i of the stored code. For example,
                                        // entries coded -1 and -3 with -3 stored give the first
                                        // and third labels, and pos is 1.
                                        if (lastBedType != null && lastBedType.equals(type)) pos = i;
                                        break;
                                    case "Serta-2":
                                        bedTypes2[validCount++] = "Motion Pro";
                                        if (lastBedType != null && lastBedType.equals(type)) pos = i;
                                        break;
                                    case "Serta-3":
                                        bedTypes2[validCount++] = "Motion Classic";
                                        if (lastBedType != null && lastBedType.equals(type)) pos = i;
                                        break;
                                    case "Serta-4":
                                        bedTypes2[validCount++] = "Motion Standard";
                                        if (lastBedType != null && lastBedType.equals(type)) pos = i;
                                        break;
                                }
                            }
                        }
                        // Copies only the filled slots so the view gets no null names.
                        bedTypeNames = new String[validCount];
                        for (int i = 0; i < validCount; i++) {
                            bedTypeNames[i] = bedTypes2[i];
                        }
                        if (bedTypeNames.length != 0) {
                            view.setBedTypes(bedTypeNames);
                            view.setDefaultSelection(pos);
                        } else {
                            // An empty filtered list still shows one entry, and bedTypeNames
                            // holds that same entry.
                            bedTypeNames = new String[]{"Health Care"};
                            view.setBedTypes(bedTypeNames);
                        }
                    }
                    return;
                // Status 1 falls back the same way a JSON error does. Any other status shows a
                // network error and leaves the current list unchanged.
                case 1:
                    useFallback = true;
                    String[] names = new String[]{"Health Care"};
                    view.setBedTypes(names);
                    return;
                default:
                    view.showError("网络开小差了");
            }
        } catch (JSONException e) {
            useFallback = true;
            String[] names = new String[]{"Health Care"};
            view.setBedTypes(names);
            return;
        }
    }

    /**
     * Handles event 3 and is the reverse of loadBedTypes. It drops prefixed entries, shows every
     * other bed_type, and relabels one specific code. On any failure it shows one default label
     * and sets useFallback. On success it clears the flag and restores the bound selection.
     */
    public final void parseBedTypes(Map<String, Object> response) {
        validCount = 0;
        try {
            if ((int) response.get("status") != 0) {
                useFallback = true;
                String[] names = new String[]{"SFD"};
                view.setBedTypes(names);
                return;
            }
            bedTypes = new JSONArray((String) response.get("responseString"));
            String[] bedTypes2 = new String[bedTypes.length()];
            for (int i = 0; i < this.bedTypes.length(); i++) {
                JSONObject item = bedTypes.getJSONObject(i);
                // validCount counts skipped entries, so i - validCount is the next free slot. For
                // entries A, prefixed, B: A goes to slot 0, the prefixed one raises validCount to
                // 1, and B lands in slot 1.
                if (item.getString("bed_type").startsWith("Serta")) {
                    validCount++;
                } else if ("MIO".equals(item.getString("bed_type"))) {
                    bedTypes2[i - validCount] = "SFD";
                } else {
                    bedTypes2[i - validCount] = item.getString("bed_type");
                }
            }
            // Trims the list to the kept entries: array length minus the skipped count.
            bedTypeNames = new String[bedTypes.length() - validCount];
            for (int i = 0; i < bedTypes.length() - validCount; i++) {
                bedTypeNames[i] = bedTypes2[i];
            }
            useFallback = false;
            view.setBedTypes(bedTypeNames);
            // Runs after the list is set, so the bound index is looked up in the new bedTypeNames.
            restoreBindSelection();
        } catch (Exception e) {
            useFallback = true;
            String[] names = new String[]{"SFD"};
            view.setBedTypes(names);
            e.printStackTrace();
        }
    }

    /**
     * Handles event 112. On status 0 it reads bed_info with Gson and bed_type from the response,
     * and stores the device IP under deviceip2. It then passes a new BindBedResult as JSON in the
     * data extra to the next screen. Status 20002 clears user data and goes to login; status 1
     * shows the server's message; any other status shows a network error.
     */
    public final void handleBindResponse(Map<String, Object> response) {
        try {
            switch ((int) response.get("status")) {
                case 0:
                    view.showMessage("设置床型信息成功！");
                    try {
                        JSONObject json = new JSONObject((String) response.get("responseString"));
                        AppBedInfo2 info = new Gson().fromJson(json.getString("bed_info"), AppBedInfo2.class);
                        SpUtils.put(context, "deviceip2", info.getIpAddress());
                        JSONObject bedType = json.getJSONObject("bed_type");
                        BindBedResult result = new BindBedResult();
                        result.bed_type = bedType.getString("bed_type");
                        result.ip_address = info.getIpAddress();
                        result.Devicename = info.getDeviceId();
                        // A known weight goes straight to the thickness screen. Without one, the
                        // screen that also asks for weight opens, with an empty obj extra.
                        if (weight > 0) {
                            Intent intent = new Intent();
                            intent.setClass(context, SelectThicknessActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putString("data", JsonUtils.toJson(result));
                            intent.putExtras(bundle);
                            // The context is cast to Activity so this screen can close after
                            // starting the next, so the presenter must be built with an Activity.
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, SelectWeightThickness.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putString("obj", "");
                            bundle.putString("data", JsonUtils.toJson(result));
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    } catch (JSONException e) {
                        // A JSON problem after the success message leaves the user on this screen.
                        // Gson parse errors are caught by the outer handler instead.
                        e.printStackTrace();
                    }
                    break;
                case 20002:
                    CommonUtils.clearUserData(context);
                    view.showMessage((String) response.get("responseString"));
                    view.goToLogin();
                    break;
                case 1:
                    view.showError((String) response.get("responseString"));
                    break;
                default:
                    view.showError("网络开小差了");
                    break;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles event 4 after saveSelectedBed, and relies on selectedIndex and bedTypes still
     * describing the request just sent. On success it saves the entry's time, speed and bed_type,
     * pushes the settings to the device, then navigates by AppConstants.pendingIndex.
     */
    public final void handleSetBedTypeResult(Map<String, Object> response) {
        if ((int) response.get("status") == 0) {
            view.showMessage("设置床型信息成功！");
            try {
                SpUtils.put(context, "time", bedTypes.getJSONObject(selectedIndex).getInt("time"));
                SpUtils.put(context, "speed", bedTypes.getJSONObject(selectedIndex).getInt("speed"));
                SpUtils.put(context, "bed_type", bedTypes.getJSONObject(selectedIndex).getString("bed_type"));
                // The settings command is sent three times with a pause after each, followed by
                // instruct(0, 0, 0). Any failure stops the remaining sends but not the navigation
                // below.
                for (int i = 0; i < 3; i++) {
                    MqttUtils.sendMessage(MqttUtils.buildSettingsCommand(context));
                    MqttUtils.sleep();
                }
                MqttUtils.sendMessage(MqttUtils.instruct(0, 0, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                switch (AppConstants.pendingIndex) {
                    case 0:
                        // The value read here is discarded. If the entry has no bed_type, this
                        // throws and navigateToMain is skipped.
                        bedTypes.getJSONObject(selectedIndex).getString("bed_type");
                        view.navigateToMain();
                        break;
                    case 3:
                        view.navigateToSettings();
                        break;
                    default:
                        view.navigateBack();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view.showError("设置床型信息失败！");
        }
    }

    /**
     * Maps a display position to the raw index whose prefixed code matches that display name, or 0
     * when none does. Entries that fail to parse hide loading and are skipped.
     */
    public final int indexOfBedType(int position) {
        for (int i = 0; i < bedTypes.length(); i++) {
            try {
                String typeName = bedTypes.getJSONObject(i).getString("bed_type");
                boolean match = ("Serta-1".equals(typeName) && "Health Care".equals(bedTypeNames[position]))
                        || ("Serta-2".equals(typeName) && "Motion Pro".equals(bedTypeNames[position]))
                        || ("Serta-3".equals(typeName) && "Motion Classic".equals(bedTypeNames[position]))
                        || ("Serta-4".equals(typeName) && "Motion Standard".equals(bedTypeNames[position]));
                if (match) return i;
            } catch (JSONException e) {
                view.hideLoading();
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Works like indexOfBedType but also accepts an exact bed_type match, so it fits lists built
     * by parseBedTypes, where names are the raw codes. A null bedTypes or no match gives 0, the
     * first entry.
     */
    public final int findBedTypeIndex(int position) {
        if (bedTypes != null) {
            for (int i = 0; i < bedTypes.length(); i++) {
                Logger.log("++++type[i]" + bedTypeNames[position]);
                try {
                    String name = bedTypes.getJSONObject(i).getString("bed_type");
                    boolean match = (Objects.equals(name, "Serta-1") && Objects.equals(bedTypeNames[position], "Health Care"))
                            || (Objects.equals(name, "Serta-2") && Objects.equals(bedTypeNames[position], "Motion Pro"))
                            || (Objects.equals(name, "Serta-3") && Objects.equals(bedTypeNames[position], "Motion Classic"))
                            || (Objects.equals(name, "Serta-4") && Objects.equals(bedTypeNames[position], "Motion Standard"))
                            || Objects.equals(name, bedTypeNames[position]);
                    if (match) return i;
                } catch (JSONException e) {
                    view.hideLoading();
                }
            }
        }
        return 0;
    }

    /**
     * Reverse lookup from a stored bed type to its display position, treating the relabelled code
     * as matching its label; returns 0 when nothing matches.
     */
    public final int indexOfBedName(String name) {
        for (int i = 0; i < bedTypeNames.length; i++) {
            if (Objects.equals(bedTypeNames[i], name) || ("MIO".equals(name) && "SFD".equals(bedTypeNames[i]))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Marks the already bound bed type in the view when the mode's bind flag is set. In v2 mode a
     * set is_bind_bed2 flag expects a stored record, because getBedInfo's result is used directly.
     * The older mode skips a missing record or type.
     */
    public final void restoreBindSelection() {
        if (isV2) {
            boolean bound = (boolean) SpUtils.get(context, "is_bind_bed2", false);
            if (bound) {
                AppBedInfo2 list = bedInfoDao2.getBedInfo();
                Logger.log(list.toString());
                view.setBoundSelection(indexOfBedName(list.getBedType()));
            }
        } else {
            boolean bound = (boolean) SpUtils.get(context, "is_bind_bed", false);
            if (bound) {
                AppBedInfo list = bedInfoDao.getBedInfo();
                if (list != null && list.getBedType() != null) {
                    view.setBoundSelection(indexOfBedName(list.getBedType()));
                }
            }
        }
    }

    /**
     * Picks the next screen by AppConstants.pendingIndex. Index 0 goes back when isronghua is set
     * and otherwise opens page 27; index 3 opens settings; any other value goes back.
     */
    public final void navigateByMode() {
        switch (AppConstants.pendingIndex) {
            case 0:
                boolean isronghua = (boolean) SpUtils.get(context, "isronghua", false);
                if (isronghua) {
                    view.navigateBack();
                } else {
                    try {
                        String bedStr = (String) SpUtils.get(context, "bedtype2", "");
                        // every bed type leads to page 27
                        switch (bedStr) {
                            case "500":
                            default:
                                view.navigateToPage(27);
                                break;
                        }
                    } catch (Exception e) {
                        // Any exception while reading or switching on the stored value also ends
                        // on page 27.
                        view.navigateToPage(27);
                    }
                }
                break;
            case 3:
                view.navigateToSettings();
                break;
            default:
                view.navigateBack();
                break;
        }
    }
}
