/*
 * Drives the bed panel's anti-snore level, bed type, binding state and sleep time for one view,
 * choosing at construction between V1 stores and preference keys and V2 ones, so only one store
 * set is ever non-null. Commands leave through CloudApi, AliFunction or MqttUtils. Replies arrive
 * through onMessageEvent, which dispatches by event type to the on...Result handlers that parse
 * JSON with Gson, save to the Realm stores and SpUtils preferences, then update the view. The
 * level field holds the confirmed level, and pendingLevel holds a V2 request until its result
 * arrives. The Realm opened in the constructor stays open until close() is called.
 */
package unnamed;

import com.cyrolix.smartbed.util.MqttUtils;
import android.content.Context;

import com.google.gson.Gson;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.entity.v2.AppUser2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

/**
 * 鼾声感应控制器，同时支持 V1 (AppBedInfo) 和 V2 (AppBedInfo2) 的数据结构。
 * 通过 CommonUtils.isSmartMode() 在构造时决定使用哪套字段。
 */
public class SnoreBedController {
    public Context context;
    public BedView2 view;
    /**
     * Confirmed anti-snore code from 0 (off) to 3 (low), as last set by applyHitLevel. It is
     * redrawn when a change is refused or fails.
     */
    public int level = 0;
    /**
     * Level sent by setSnoreLevel in V2 mode. It is copied into level only when onSetLevelResult
     * sees status 0.
     */
    public int pendingLevel = 0;
    /**
     * Must be assigned before applySchedule runs, because that method reads entries from it by
     * index. Each entry needs time, speed and bed_type.
     */
    public JSONArray schedules;
    /**
     * Default Realm instance opened in the constructor and shared by every store. It is released
     * by close().
     */
    public io.realm.Realm realm;
    /**
     * Fixed at construction. It selects the V2 stores, the keys ending in 2, and the V2 branches
     * throughout.
     */
    public boolean useV2;

    // V1 存储
    public SnoreBedInfoStore bedInfoStore;
    /**
     * These V1 stores are created only when smart mode is off and stay null otherwise.
     */
    public SnoreSelectBedStore selectBedStore;
    public SnoreUserStore userStore;
    // V2 存储
    public SnoreBedInfo2Store bedInfo2Store;
    /**
     * These V2 stores are created only when smart mode is on and stay null otherwise.
     */
    public SnoreSelectBed2Store selectBed2Store;
    public SnoreUser2Store userStore2;

    public SnoreBedController(Context context, BedView2 view) {
        this.context = context;
        this.view = view;
        // Each controller holds its own Realm instance, so close() must be called once the view no
        // longer needs it.
        realm = io.realm.Realm.getDefaultInstance();
        useV2 = CommonUtils.isSmartMode(context);

        // Smart mode is queried again here, using the same call that set useV2, so the store set
        // always matches the flag.
        if (CommonUtils.isSmartMode(context)) {
            bedInfo2Store = new SnoreBedInfo2Store(realm);
            selectBed2Store = new SnoreSelectBed2Store(realm);
            userStore2 = new SnoreUser2Store(realm);
        } else {
            bedInfoStore = new SnoreBedInfoStore(realm);
            selectBedStore = new SnoreSelectBedStore(realm);
            userStore = new SnoreUserStore(realm);
        }
    }

    /**
     * The four known bed-type codes map to fixed display names. Any other code, including an empty
     * string, is shown as given.
     */
    public final void showBedType(String bedType) {
        switch (bedType) {
            case "Serta-1":
                view.showBedTypeName("Health Care");
                break;
            case "Serta-2":
                view.showBedTypeName("Motion Pro");
                break;
            case "Serta-3":
                view.showBedTypeName("Motion Classic");
                break;
            case "Serta-4":
                view.showBedTypeName("Motion Standard");
                break;
            default:
                view.showBedTypeName(bedType);
                break;
        }
    }

    /**
     * Unlike showBedType, an unknown code leaves the shown name unchanged. A null code throws from
     * the String switch, and onSelectBed2Result catches that.
     */
    public final void applySnoreInfoV2(AppBedInfo2 appBedInfo2) {
        String bedType = appBedInfo2.getBedType();
        switch (bedType) {
            case "Serta-1": view.showBedTypeName("Health Care");       break;
            case "Serta-2": view.showBedTypeName("Motion Pro");        break;
            case "Serta-3": view.showBedTypeName("Motion Classic");    break;
            case "Serta-4": view.showBedTypeName("Motion Standard");   break;
        }
        // The best-bed-type marker is shown only for a positive id. Zero or a negative id hides
        // it.
        if (appBedInfo2.getBestBedTypeId() > 0) {
            view.showBestBedType(appBedInfo2.getBestBedTypeId() > 0);
        } else {
            view.showBestBedType(false);
        }
    }

    /**
     * 将后端字段 anti_snore 映射到悬浮框档位与刻度。
     * 0=关闭 / 1=高 / 2=中 / 3=低。
     */
    public final void applyHitLevel(int mode) {
        // Progress values 0, 33, 66 and 100 fall inside the ranges used by showHitLevel and
        // setSnoreLevel, so a level drawn here maps back to the same level. Any code outside 0-3
        // leaves both level and the view unchanged.
        switch (mode){
            case 0:
                level = 0;
                view.showHitLevelText("关闭");
                view.setHitProgress(0);
                break;
            case 1:
                level = 1;
                view.showHitLevelText(context.getResources().getString(R.string.hit_high));
                view.setHitProgress(100);
                break;
            case 2:
                level = 2;
                view.showHitLevelText(context.getResources().getString(R.string.hit_medium));
                view.setHitProgress(66);
                break;
            case 3:
                level = 3;
                view.showHitLevelText(context.getResources().getString(R.string.hit_low));
                view.setHitProgress(33);
                break;
        }
    }

    /**
     * Acts only in V2 mode. With the V2 bind flag set and a non-empty selected device id, it sends
     * a fixed demo command through AliFunction. Otherwise it shows the no-bed message. In V1 mode
     * it does nothing.
     */
    public void startSnoreDemo() {
        if (useV2) {
            boolean isBond = (boolean)SpUtils.get(context, "is_bind_bed2", false);
            if (isBond) {
                AppSelectBed2 appSelectBed2 = selectBed2Store.get();
                String deviceId = appSelectBed2.getDeviceId();
                if (!StringUtils.isEmpty(deviceId))
                    AliFunction.sendBedControlCommond(context, deviceId, "AA0100040007F355");
                else {
                    view.showMessage(context.getResources().getString(R.string.snore_no_bed_demo));
                }
            } else {
                view.showMessage(context.getResources().getString(R.string.snore_no_bed_demo));
            }
        }
    }

    public void refreshSnoreSwitch() {
        view.showSnoreSwitch(useV2);
    }

    /**
     * Uploads the cached V1 device id together with the chosen type. Any JSON or upload exception
     * is printed and swallowed, so the caller never sees a failure.
     */
    public void saveBedType(String bedType) {
        try {
            JSONObject uploadJson = new JSONObject();
            uploadJson.put("device_id", SpUtils.get(context, "deviceid", ""));
            uploadJson.put("bed_type", bedType);
            CloudApi.postBedType(context, uploadJson);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * V1 only. It requires the V1 bind flag plus both a cached bed record and a selection. It
     * writes anti_snore 1 to the Realm record and to preferences, caches the record's version,
     * sends the settings command three times with a sleep after each send, then sends instruct(0,
     * 0, 0).
     */
    public void setHitHigh() {
        AppBedInfo appBedInfo = bedInfoStore.get();
        AppSelectBed appSelectBed = selectBedStore.get();
        if (isBindBed() && (appBedInfo != null && appSelectBed != null)){
            appBedInfo.setAntiSnore(1);
            int version = appBedInfo.getVersion();
            SpUtils.put(context, "version", version);
            bedInfoStore.save(appBedInfo);
            SpUtils.put(context, "anti_snore", 1);
            for (int ii = 0; ii < 3; ii++) {
                byte[] cmd = MqttUtils.buildSettingsCommand(context);
                MqttUtils.sendMessage(cmd);
                MqttUtils.sleep();
            }
            byte[] xcmd = MqttUtils.instruct(0, 0, 0);
            MqttUtils.sendMessage(xcmd);
        }
    }

    /**
     * Same sequence as setHitHigh, but with anti_snore 2.
     */
    public void setHitMedium() {
        AppBedInfo appBedInfo = bedInfoStore.get();
        AppSelectBed appSelectBed = selectBedStore.get();
        if (isBindBed() && (appBedInfo != null && appSelectBed != null)){
            appBedInfo.setAntiSnore(2);
            int version = appBedInfo.getVersion();
            SpUtils.put(context, "version", version);
            bedInfoStore.save(appBedInfo);
            SpUtils.put(context, "anti_snore", 2);
            for (int ii = 0; ii < 3; ii++) {
                byte[] cmd = MqttUtils.buildSettingsCommand(context);
                MqttUtils.sendMessage(cmd);
                MqttUtils.sleep();
            }
            byte[] xcmd = MqttUtils.instruct(0, 0, 0);
            MqttUtils.sendMessage(xcmd);
        }
    }

    /**
     * Same sequence as setHitHigh, but with anti_snore 0.
     */
    public void setHitOff() {
        AppBedInfo appBedInfo = bedInfoStore.get();
        AppSelectBed appSelectBed = selectBedStore.get();
        if (isBindBed() && (appBedInfo != null && appSelectBed != null)){
            appBedInfo.setAntiSnore(0);
            int version = appBedInfo.getVersion();
            SpUtils.put(context, "version", version);
            bedInfoStore.save(appBedInfo);
            SpUtils.put(context, "anti_snore", 0);
            for (int ii = 0; ii < 3; ii++) {
                byte[] cmd = MqttUtils.buildSettingsCommand(context);
                MqttUtils.sendMessage(cmd);
                MqttUtils.sleep();
            }
            byte[] xcmd = MqttUtils.instruct(0, 0, 0);
            MqttUtils.sendMessage(xcmd);
        }
    }

    /**
     * Same sequence as setHitHigh, but with anti_snore 3.
     */
    public void setHitLow() {
        AppBedInfo appBedInfo = bedInfoStore.get();
        AppSelectBed appSelectBed = selectBedStore.get();
        if (isBindBed() && (appBedInfo != null && appSelectBed != null)){
            appBedInfo.setAntiSnore(3);
            int version = appBedInfo.getVersion();
            SpUtils.put(context, "version", version);
            bedInfoStore.save(appBedInfo);
            SpUtils.put(context, "anti_snore", 3);
            for (int ii = 0; ii < 3; ii++) {
                byte[] cmd = MqttUtils.buildSettingsCommand(context);
                MqttUtils.sendMessage(cmd);
                MqttUtils.sleep();
            }
            byte[] xcmd = MqttUtils.instruct(0, 0, 0);
            MqttUtils.sendMessage(xcmd);
        }
    }

    /**
     * 将连续刻度值 0-100 映射到悬浮框显示档位。
     * 67-100 高 / 34-66 中 / 1-33 低 / 0 关闭。
     */
    public void showHitLevel(int value) {
        // Only the text changes here, not the progress bar. For example, 50 falls in 34-66 and
        // shows medium. Values above 100 or below 0 match no range and leave the text as it was.
        if (67 <= value && value <= 100){
            view.showHitLevelText(context.getResources().getString(R.string.hit_high));
            return;
        }
        if (value >= 34 && value <= 66){
            view.showHitLevelText(context.getResources().getString(R.string.hit_medium));
            return;
        }
        if (value >= 1 && value <= 33){
            view.showHitLevelText(context.getResources().getString(R.string.hit_low));
            return;
        }
        if (value == 0){
            view.showHitLevelText("关闭");
            return;
        }
    }

    public void openBedSettings(){
        CommonUtils.openSettings(context);
    }

    /**
     * In V2 mode this calls refreshSnoreV2, which does nothing. In V1 mode it asks for status over
     * MQTT. Any exception is printed and swallowed.
     */
    public void refreshSnore() {
        try {
            if (useV2) {
                refreshSnoreV2();
            } else {
                MqttUtils.requestStatus();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Closes the Realm shared by all six store fields. None of them may be used afterwards.
     */
    public void close() {
        realm.close();
    }

    /**
     * 处理 V1 状态刷新响应：解析床垫信息并更新 UI 状态栏和档位显示。
     * 即使获取异常也从本地存储读取标签并刷新 UI。
     */
    public final void onBedInfoResult(Map<String, Object> dataMap) {
        // Requires an Integer under status. A missing key throws while unboxing, and
        // onMessageEvent catches that.
        if ((int) dataMap.get("status") == 0) {
            // 成功，取得新的床的情况并分析
            String data = (String) dataMap.get("responseString");
            Gson gson = new Gson();
            AppBedInfo appBedInfo = gson.fromJson(data, AppBedInfo.class);
            // The record's version is cached under version, and the record is saved so the
            // fallback branch can read it after a later failed refresh. The lamp box is checked
            // exactly when getLamp() returns 0.
            SpUtils.put(context, "version", appBedInfo.getVersion());
            // 数据存数据库
            bedInfoStore.save(appBedInfo);
            // 开关灯标签处理
            view.setLampChecked(!(appBedInfo.getLamp() != 0));
            applyHitLevel(appBedInfo.getAntiSnore());
        } else {
            // Any non-zero status falls back to the last saved record. If none exists, the view is
            // left as it is.
            AppBedInfo appBedInfo = bedInfoStore.get();
            if (appBedInfo != null) {
                // 开关灯标签处理
                view.setLampChecked(!(appBedInfo.getLamp() != 0));
                applyHitLevel(appBedInfo.getAntiSnore());
            }
        }
    }

    /**
     * 处理 V2 状态刷新响应：解析床垫信息并更新 UI 状态栏和档位显示。
     * 状态码 1/2 时从本地存储兜底读取。
     */
    public final void onBedInfo2Result(Map<String, Object> dataMap) {
        int status = (int) dataMap.get("status");
        if (status == 0) {
            // 成功，取得新的床的情况并分析
            String data = (String) dataMap.get("responseString");
            Gson gson = new Gson();
            AppBedInfo2 appBedInfo2 = gson.fromJson(data, AppBedInfo2.class);
            // V2 caches the hardware version under the same version key that V1 uses.
            SpUtils.put(context, "version", appBedInfo2.getHardwareVersion());
            // 数据存数据库
            bedInfo2Store.save(appBedInfo2);
            // A device id that is null or the literal text null means no bed. The record is still
            // saved, but the view is not updated. In V2 the lamp box is always unchecked.
            if (appBedInfo2.getDeviceId() != null && !appBedInfo2.getDeviceId().equals("null")) {
                // 开关灯标签处理
                view.setLampChecked(false);
                applyHitLevel(appBedInfo2.getAntiSnore());
            }
        } else if (status == 1 || status == 2) {
            // Only statuses 1 and 2 fall back to the stored record. Any other non-zero status
            // changes nothing.
            AppBedInfo2 appBedInfo2 = bedInfo2Store.get();
            if (appBedInfo2.getDeviceId() != null && !appBedInfo2.getDeviceId().equals("null")) {
                // 开关灯标签处理
                view.setLampChecked(false);
                applyHitLevel(appBedInfo2.getAntiSnore());
            }
        }
    }

    /**
     * Status 0 shows a fixed resource message. Any other status shows the response text itself.
     */
    public final void onTransferResult(Map<String, Object> dataMap) {
        try {
            if ((int) dataMap.get("status") == 0) {
                view.showMessage(context.getResources().getString(R.string.tran_showing));
            } else {
                String msg = (String) dataMap.get("responseString");
                view.showMessage(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the V1 selected-bed reply. The selection is saved even when it has no device. With a
     * real device id, it caches the id, sets the bind flag, shows the id, opens MQTT and fetches
     * the bed record. A missing or null id disables the controls and clears the shown id.
     */
    public final void onSelectBedResult(Map<String, Object> dataMap) {
        try {
            if ((int) dataMap.get("status") == 0) {
                String data = (String) dataMap.get("responseString");
                Gson gson = new Gson();
                AppSelectBed appSelectBed = gson.fromJson(data, AppSelectBed.class);
                selectBedStore.save(appSelectBed);
                if (appSelectBed != null && appSelectBed.getDeviceId() != null && !appSelectBed.getDeviceId().equals("null")) {
                    SpUtils.put(context, "deviceid", appSelectBed.getDeviceId());
                    SpUtils.put(context, "is_bind_bed", true);
                    // Shows only the first 8 characters. A shorter id throws here, and the outer
                    // catch then skips the MQTT and fetch steps.
                    view.showDeviceId(appSelectBed.getDeviceId().substring(0, 8));
                    // syncDeviceId reads the id back from preferences, so the put above must run
                    // before this call.
                    syncDeviceId();

                    saveDeviceId(appSelectBed.getDeviceId());// 上传数据

                } else {
                    view.setBedConnected(false);
                    view.setBedControlEnabled(false);
                    view.showDeviceId("");
                }
            } else if ((int) dataMap.get("status") != 1) {
                view.setBedConnected(false);
                view.setBedControlEnabled(false);
                view.showDeviceId("");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void onSelectBed2Result(Map<String, Object> dataMap) {
        try {
            int resStatus = (int) dataMap.get("status");
            if (resStatus == 0) {
                String data = (String) dataMap.get("responseString");
                // The reply must contain bed_select, bed_info and bed_type. A missing key throws
                // JSONException, which is caught at the end of this method.
                JSONObject res = new JSONObject(data);
                Gson gson = new Gson();

                String bedSelectData = res.getString("bed_select");
                AppSelectBed2 appSelectBed2 = gson.fromJson(bedSelectData, AppSelectBed2.class);
                selectBed2Store.save(appSelectBed2);
                // bed_info and bed_type are read only when the selection has a real device id.
                if (appSelectBed2 != null && appSelectBed2.getDeviceId() != null && !appSelectBed2.getDeviceId().equals("null")) {
                    String bedInfoData = res.getString("bed_info");
                    AppBedInfo2 appBedInfo2 = gson.fromJson(bedInfoData, AppBedInfo2.class);
                    bedInfo2Store.save(appBedInfo2);
                    SpUtils.put(context, "hardversion2", appBedInfo2.getHardwareVersion());
                    SpUtils.put(context, "softversion2", appBedInfo2.getSoftwareVersion());
                    SpUtils.put(context, "deviceip2", appBedInfo2.getIpAddress());

                    JSONObject bedResJson = res.getJSONObject("bed_type");
                    SpUtils.put(context, "bedtype2", bedResJson.getString("bed_type"));
                    // bed_type carries either time and speed or lift_time and up_speed. Whichever
                    // pair is present is stored as time2 and speed2.
                    if (bedResJson.has("time")) {
                        SpUtils.put(context, "time2", bedResJson.getInt("time"));
                        SpUtils.put(context, "speed2", bedResJson.getInt("speed"));
                    } else {
                        SpUtils.put(context, "time2", bedResJson.getInt("lift_time"));
                        SpUtils.put(context, "speed2", bedResJson.getInt("up_speed"));
                    }
                    if (appBedInfo2.getDeviceId() != null && !appBedInfo2.getDeviceId().equals("null")) {
                        applyHitLevel(appBedInfo2.getAntiSnore());
                        // applySnoreInfoV2 has its own catch so that its failure still lets the
                        // next block run. Inside that block, an exception from showBedType skips
                        // the id display and both preference writes.
                        try {
                            applySnoreInfoV2(appBedInfo2);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            showBedType(appBedInfo2.getBedType());
                            String deviceId = appBedInfo2.getDeviceId();
                            String displayId = deviceId;
                            // Ids starting with TEST are shown in full. Other ids longer than 9
                            // characters show only their last 9; for example, a 12-character id
                            // ABCDEFGHIJKL displays as DEFGHIJKL.
                            if (deviceId.length() >= 4 && deviceId.startsWith("TEST")) {
                                displayId = deviceId;
                            } else {
                                if (9 < deviceId.length()) {
                                    displayId = deviceId.substring(deviceId.length() - 9);
                                }
                            }
                            view.showDeviceId(displayId);
                            SpUtils.put(context, "deviceid2", appSelectBed2.getDeviceId());
                            SpUtils.put(context, "is_bind_bed2", true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The early return skips nothing further. Execution falls past this block
                        // only when bed_info has no device id, which leaves the view as it was.
                        return;
                    }
                } else {
                    // Without a selected device, the id and type are cleared and the controls are
                    // disabled.
                    view.setBedConnected(false);
                    view.setBedControlEnabled(false);
                    view.showDeviceId("");
                    view.showBedTypeName("");
                }
            } else if (resStatus == 10017) {
                // Status 10017 is handled the same way as having no bed selected.
                view.setBedConnected(false);
                view.setBedControlEnabled(false);
                view.showDeviceId("");
                view.showBedTypeName("");
            } else {
                // 没有实际情况，则使用上次的实际值
                boolean isBindBed = (boolean) SpUtils.get(context, "is_bind_bed2", false);
                // For any other status, a previously bound bed with a cached id is shown from the
                // stored selection as disconnected, and its bed info is requested again. Otherwise
                // everything is cleared.
                boolean isSelected = isBindBed && !StringUtils.isEmpty((String) SpUtils.get(context, "deviceid2", ""));
                if (isBindBed && isSelected) {
                    AppSelectBed2 appSelectBed2 = selectBed2Store.get();
                    String deviceId = appSelectBed2.getDeviceId();
                    String displayId = deviceId;
                    // Same display rule as above, written as the negated condition.
                    if (deviceId.length() < 4 || !deviceId.startsWith("TEST")) {
                        displayId = deviceId;
                        if (9 < deviceId.length()) {
                            displayId = deviceId.substring(deviceId.length() - 9);
                        }
                    }
                    view.showDeviceId(displayId);
                    view.setBedConnected(false);
                    view.setBedControlEnabled(false);
                    AliFunction.requestBedInfo(context, appSelectBed2.getDeviceId());
                } else {
                    view.setBedConnected(false);
                    view.setBedControlEnabled(false);
                    view.showDeviceId("");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onSetLevelResult(Map<String, Object> dataMap) {
        // Hides the loading indicator that setSnoreLevel showed before sending.
        view.hideLoading();
        try {
            // On success the pending level becomes current. On failure level keeps its old value,
            // so the applyHitLevel call below snaps the slider back to the last confirmed level.
            if ((int) dataMap.get("status") == 0) {
                view.showToast(context.getResources().getString(R.string.serta_set_success));
                level = pendingLevel;
            } else {
                view.showToast((String) dataMap.get("responseString"));
            }
            applyHitLevel(level);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isBindBed(){
        // Reads only the V1 bind flag. V2 code reads is_bind_bed2 directly.
        return (boolean) SpUtils.get(context, "is_bind_bed", false);
    }

    public void refreshView(){
        try {
            view.showSmartPanel(useV2);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if (useV2) {
            onRefreshV2();
        } else {
            onRefresh();
        }
    }

    public final void onRefresh() {
        view.showClassicPanel();
        // String.valueOf copes with any stored value type. The mapping below is the same one
        // showBedType uses.
        String bedType = String.valueOf(SpUtils.get(context, "bed_type",""));
        switch (bedType){
            case "Serta-1":
                view.showBedTypeName("Health Care");
                break;
            case "Serta-2":
                view.showBedTypeName("Motion Pro");
                break;
            case "Serta-3":
                view.showBedTypeName("Motion Classic");
                break;
            case "Serta-4":
                view.showBedTypeName("Motion Standard");
                break;
            default:
                view.showBedTypeName(bedType);
                break;
        }

        boolean isBond = (boolean)SpUtils.get(context, "is_bind_bed", false);
        if (!isBond) {
            view.setLampSwitchEnabled(false);
            view.setBedBound(false);
            view.showDeviceId("");
        } else {
            view.setLampSwitchEnabled(true);
            view.setBedBound(true);
        }

        // The selected bed is requested whatever the bind flag says.
        CloudApi.getSelectedBed(context);

        try {
            // A missing user record throws here, and the catch leaves the sleep-time text
            // unchanged.
            AppUser appUser = userStore.get();
            if (appUser.getSleepTime() != null && appUser.getWakeTime() != null){
                view.showSleepTime(appUser.getSleepTime() + "~" + appUser.getWakeTime());
            } else {
                view.showSleepTime("");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 刷新鼾声档位状态。
     */
    public final void onRefreshV2() {
        String bedTypeStr = String.valueOf(SpUtils.get(context, "bedtype2", ""));
        // The bed type comes from the bedtype2 value cached by onSelectBed2Result, then is cleared
        // again below when no bed is bound or no device is stored.
        showBedType(bedTypeStr);

        boolean isBond = (boolean) SpUtils.get(context, "is_bind_bed2", false);
        if (!isBond) {
            view.setLampSwitchEnabled(false);
            view.setBedBound(false);
            view.showDeviceId("");
            view.showBedTypeName("");
            // When unbound, the level is drawn as off and the best-bed-type marker is hidden.
            applyHitLevel(0);
            view.showBestBedType(false);
        } else {
            AppBedInfo2 appBedInfo2 = bedInfo2Store.get();
            if (appBedInfo2 != null && !StringUtils.isEmpty(appBedInfo2.getDeviceId())) {
                view.setBedBound(true);
                applyHitLevel(appBedInfo2.getAntiSnore());
            } else {
                view.setBedBound(false);
                view.showBedTypeName("");
            }

            // In V2 the lamp switch is disabled in both branches.
            view.setLampSwitchEnabled(false);

            String loginname = (String) SpUtils.get(context, "loginname2", "");
            // The selection is requested again with the cached V2 login name, even when that name
            // is empty.
            AliFunction.requestSelectBedSideInfo(context, loginname);
        }

        try {
            AppUser2 appUser2 = userStore2.get();
            if (appUser2.getSleepTime() != null && appUser2.getWakeTime() != null && !StringUtils.isEmpty(appUser2.getSleepTime()) && !StringUtils.isEmpty(appUser2.getWakeTime()))
                view.showSleepTime(appUser2.getSleepTime() + "~" + appUser2.getWakeTime());
            else
                view.showSleepTime("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Runs last so that, when offline, it overrides any bound state set above and disables
        // snore control.
        if (!CommonUtils.isConnected(context)) {
            view.setBedBound(false);
            view.setSnoreControlEnabled(false);
        }
    }

    public void syncDeviceId() {
        String cacheDeviceId = String.valueOf(SpUtils.get(context, "deviceid", ""));
        // MQTT is opened only when a V1 device id is cached. An empty id does nothing.
        if (!cacheDeviceId.equals("")) {
            MqttUtils.openMqtt(context, cacheDeviceId);
        }
    }

    public void updateDeviceSelection() {
        // pendingIndex is set to 3 before any early return, so it changes even when no selection
        // screen opens.
        AppConstants.pendingIndex = 3;
        if (useV2) {
            AppBedInfo2 appBedInfo2 = bedInfo2Store.get();
            // In V2 the selection screen opens only when bed info exists and its best-bed-type id
            // is 0 or less.
            if (appBedInfo2 == null || appBedInfo2.getBestBedTypeId() > 0)
                return;
            String cacheV2 = (String) SpUtils.get(context, "deviceid2", "");
            view.openDeviceSelection(cacheV2);
        } else {
            String cacheDeviceId = (String) SpUtils.get(context, "deviceid", "");
            view.openDeviceSelection(cacheDeviceId);
        }
    }

    public void saveDeviceId(String deviceId){
        // Only asks CloudApi for the bed record by this id. Nothing is stored locally here.
        CloudApi.fetchBedByDevice(context, deviceId);
    }

    public void onMessageEvent(MessageEvent messageEvent) {
        try {
            // The payload must be a map with an Integer status. In V2 a missing status throws
            // before dispatch and the event is dropped; in V1 the short-circuit skips that read.
            Map<String, Object> dataMap = (Map<String, Object>) messageEvent.getMessage();
            if (useV2 && 20002 == (int) dataMap.get("status")) {
                // In V2, status 20002 goes to onSessionInvalid before any type dispatch.
                view.onSessionInvalid();
                return;
            }

            // Types 1 and 26 carry V1 replies, 110 and 120 carry V2 replies, 140 is the set-level
            // result and 154 the transfer result. Other types are ignored.
            switch (messageEvent.getEventType()) {
                case 1:
                    onSelectBedResult(dataMap);
                    break;
                case 110:
                    onSelectBed2Result(dataMap);
                    break;
                case 26:
                    onBedInfoResult(dataMap);
                    break;
                case 120:
                    onBedInfo2Result(dataMap);
                    break;
                case 140:
                    onSetLevelResult(dataMap);
                    break;
                case 154:
                    onTransferResult(dataMap);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setKeyVibrate(boolean isOn){

        SpUtils.put(context, "is_key_vibrate", isOn);
    }

    /**
     * 将选定档位的 time/speed/bed_type 写入本地并同步到负责设备的控制器。
     */
    public void applySchedule(int position) {
        try {
            AppBedInfo appBedInfo = bedInfoStore.get();
            AppSelectBed appSelectBed = selectBedStore.get();
            // cache time and speed
            SpUtils.put(context, "time", schedules.getJSONObject(position).getInt("time"));
            SpUtils.put(context, "speed", schedules.getJSONObject(position).getInt("speed"));
            // show type

            String bedType = schedules.getJSONObject(position).getString("bed_type");
            // The type is uploaded before it is cached locally. Upload errors are swallowed inside
            // saveBedType.
            saveBedType(bedType);
            SpUtils.put(context, "bed_type", bedType);
            if("Serta-4".equals(bedType)) {
                view.showBedTypeName("Motion Standard");
            }else if("Serta-3".equals(bedType)) {
                view.showBedTypeName("Motion Classic");
            }else if("Serta-2".equals(bedType)) {
                view.showBedTypeName("Motion Pro");
            }else if("Serta-1".equals(bedType)) {
                view.showBedTypeName("Health Care");
            }else {
                view.showBedTypeName(bedType);
            }
            // The command sequence is the same one the setHit methods use, and it is sent only for
            // a bound V1 bed with a cached record and selection.
            if (isBindBed() && (appBedInfo != null && appSelectBed != null)) {
                for (int ii = 0; ii < 3; ii++) {
                    byte[] cmd = MqttUtils.buildSettingsCommand(context);
                    MqttUtils.sendMessage(cmd);
                    MqttUtils.sleep();
                }
                byte[] xcmd = MqttUtils.instruct(0, 0, 0);
                MqttUtils.sendMessage(xcmd);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 将悬浮框刻度值 (0-100) 映射到档位编号并下发。
     */
    public void setSnoreLevel(int value) {
        if(useV2) {
            boolean binded = (boolean)SpUtils.get(context, "is_bind_bed2", false);
            if (!binded) {
                view.showToast("请先绑定床，再设置鼾声感应");
                // Redraws the last confirmed level so the slider snaps back after the refusal.
                applyHitLevel(level);
                return;
            }
            AppBedInfo2 appBedInfo2 = bedInfo2Store.get();
            int hitvalue = 0;
            try {
                // If the conversion throws, hitvalue stays 0 and that value is sent.
                hitvalue = CommonUtils.strongStatus(value);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // Kept as pending until onSetLevelResult promotes it on success.
            pendingLevel = hitvalue;
            try {
                view.showLoading();
            } catch (Exception ex){
                ex.printStackTrace();
            }
            String deviceId = appBedInfo2.getDeviceId();
            AliFunction.setAntiSnoreParameters(context, deviceId, hitvalue);
        } else {
            boolean binded = (boolean)SpUtils.get(context, "is_bind_bed", false);
            if (!binded) {
                view.showToast("请先绑定床，再设置鼾声感应");
                applyHitLevel(level);
                return;
            }
            // V1 uses the same ranges as showHitLevel. For example, 50 calls setHitMedium, which
            // stores anti_snore 2. Values outside 0-100 do nothing.
            if (67 <= value && value <= 100){
                setHitHigh();
                return;
            }
            if (value >= 34 && value <= 66){
                setHitMedium();
                return;
            }
            if (value >= 1 && value <= 33){
                setHitLow();
                return;
            }
            if (value == 0){
                setHitOff();
                return;
            }
        }
    }

    // V2 模式下无操作。
    public void refreshSnoreV2() {}
}
