/*
 * Drives the bed-binding screen from a device JSON string passed in at construction. In smart mode
 * it also opens a Realm instance and the repositories built on it, which close() must release.
 * onMessageEvent turns bind responses into listener callbacks and saved preferences.
 * startBedControl and stopBedControl choose a control path from the device's Bed_MOD value and the
 * current mode. unbindFogDevice reports its result by broadcast rather than through the listener.
 */
package unnamed;

import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import io.fog.callbacks.ManageDeviceCallBack;
import io.fog.fog2sdk.MiCODevice;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;

import java.util.Map;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.lang3.StringUtils;

/**
 * 床绑定逻辑控制类
 */

public class BedBindController {

    public Context context;
    public boolean isOnline = false;
    public JSONObject deviceJson;
    public ControlCallback listener;
    public Realm realm;
    public BedRepository bedRepository;
    public BedDataStore bedInfoRepository;
    /**
     * If message is not valid JSON, deviceJson stays null and the later getString calls on it
     * throw; startBedControl and stopBedControl catch any Exception.
     */
    public BedBindController(Context context, ControlCallback listener,String message) {
        try {
            this.context = context;
            this.listener = listener;
            deviceJson = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The mode is read once here, so the online/offline branches in every method follow the
        // mode at construction time.
        isOnline = CommonUtils.isSmartMode(context);
        if (isOnline) {
            // The Realm and both repositories exist only in smart mode, so only that mode has
            // anything for close() to release.
            realm=Realm.getDefaultInstance();
            bedRepository =new BedRepository(realm);
            bedInfoRepository=new BedDataStore(realm);
        }

    }

    public void initDevice() {
        CommonUtils.clearUserData(context);
    }
    public void close(){
        if(isOnline){
            if(realm!=null){
                realm.close();
            }

        }
    }
    /**
     * Turns on loading before inspecting the event; the listener callbacks below are left to
     * handle the outcome, and an event type other than 2 or 113 gets no further listener call.
     */
    public void onMessageEvent(MessageEvent message) {
        listener.setLoading(true);
        try {
            AppSelectBed2 selectBed=null;
            Map<String, Object> maps = (Map<String, Object>) message.getMessage();
            if (isOnline) {
                // The map must hold a numeric "status" in smart mode: a missing value fails the
                // unboxing. Status 20002 ends processing before the event type is checked.
                int state = (int) maps.get("status");
                if (20002 == state) {//智能床已被绑定
                    listener.onAlreadyBound();
                    return;
                }
            }
            JSONObject responseJSON;
            int msg_code = message.getEventType();
            switch (msg_code) {
                case 2:
                    // Event type 2 reports success with the FogDeviceId from the construction-time
                    // JSON, not with any value from the event.
                    if ((int) maps.get("status") == 0) {
                        //绑定成功
                        listener.onBindSuccess(deviceJson.getString("FogDeviceId"));
                    } else {
                        // Any non-zero status gets the same fixed message, with no detail from the
                        // response.
                        listener.showMessage( "\u7ed1\u5b9a\u672a\u6210\u529f");

                    }
                    break;

                case 113:
                    if ((int) maps.get("status") == 0) {
                        // The response body arrives as a JSON string under "responseString" and
                        // holds the bed_select, bed_info and bed_type sections read below.
                        responseJSON = new JSONObject((String) maps.get("responseString"));
                        selectBed = new Gson().fromJson(responseJSON.getString("bed_select"), AppSelectBed2.class);
                        bedRepository.saveSelectedBed(selectBed);
                        //保存当前绑定设备状态
                        if (!StringUtils.isEmpty(selectBed.getDeviceId())) {
                            SpUtils.put(context, "deviceid2", selectBed.getDeviceId());
                            SpUtils.put(context, "is_bind_bed2", true);
                        }
                        AppBedInfo2 info=null;
                        // Errors in bed_info are logged and swallowed, so bed_type is still saved
                        // and success is still reported.
                        try {
                            info = new Gson().fromJson(responseJSON.getString("bed_info"), AppBedInfo2.class);
                            bedInfoRepository.saveBedInfo(info);
                            SpUtils.put(context, "hardversion2", info.getHardwareVersion());
                            SpUtils.put(context, "softversion2", info.getSoftwareVersion());
                            SpUtils.put(context, "deviceip2", info.getIpAddress());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        //保存床的运行时间和速度
                        try {
                            JSONObject bt = responseJSON.getJSONObject("bed_type");
                            SpUtils.put(context, "bedtype2", bt.getString("bed_type"));
                            // Two key layouts are accepted: with "time" present, time and speed
                            // are stored; otherwise lift_time and up_speed fill the same
                            // preference keys.
                            if (bt.has("time")) {
                                SpUtils.put(context, "time2", bt.getInt("time"));
                                SpUtils.put(context, "speed2", bt.getInt("speed"));
                            } else {
                                SpUtils.put(context, "time2", bt.getInt("lift_time"));
                                SpUtils.put(context, "speed2", bt.getInt("up_speed"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onBindSuccess(selectBed.getDeviceId());
                    } else {
                        listener.showMessage( "\u7ed1\u5b9a\u672a\u6210\u529f");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //开启床控制,根据不同模式进入不同控制界面
    public void startBedControl() {
        try {

            // Marks a pending control request; stopBedControl resets it to 0.
            AppConstants.pendingIndex=1;
            if(isOnline) {
                // Online, only Bed_MOD "3" opens the V2 screen; offline, only "00" opens the first
                // screen. For example, "0" opens the first screen online but V2 offline.
                if(!"3".equals(deviceJson.getString("Bed_MOD"))) {
                    listener.openBedControl(deviceJson);
                }else{
                    listener.openBedControlV2(deviceJson);
                }
            }else{
                if ("00".equals(deviceJson.getString("Bed_MOD"))) {
                    listener.openBedControl(deviceJson);
                }else{
                    listener.openBedControlV2( deviceJson);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //关闭床控制
    public void stopBedControl() {
        // Loading is turned off first and turned back on on the paths that open fog control or
        // that fail.
        listener.setLoading(false);
        try {
            AppConstants.pendingIndex=0;
            if (isOnline) {
                // Online, Bed_MOD "0" or "1" selects bed side 0 and "2" selects side 1, using the
                // "loginname2" preference and the Devicename field.
                if ("0".equals(deviceJson.getString("Bed_MOD"))||"1".equals(deviceJson.getString("Bed_MOD"))) {
                    AliFunction.selectBedSide(context, (String) SpUtils.get(context, "loginname2", ""),deviceJson.getString("Devicename"),0);
                } else if("2".equals(deviceJson.getString("Bed_MOD"))) {
                    AliFunction.selectBedSide(context, (String) SpUtils.get(context, "loginname2", ""),deviceJson.getString("Devicename"),1);
                }else{
                    // Any other online Bed_MOD falls back to fog control with pendingMode 2.
                    AppConstants.pendingMode = 2;
                    listener.openFogControl(deviceJson);
                    listener.setLoading(true);
                }
            }else {
                if ("00".equals(deviceJson.getString("Bed_MOD"))) {
                    JSONObject jsonObject = new JSONObject();
                    // The offline request uses the "loginname" preference and FogDeviceId instead
                    // of the online fields, always with bed side 0.
                    jsonObject.put("login_name", SpUtils.get(context, "loginname", ""));
                    jsonObject.put("device_id", deviceJson.getString("FogDeviceId"));
                    jsonObject.put("bed_side", 0);
                    CloudApi.postUserSelect(context, jsonObject);
                } else{
                    AppConstants.pendingMode = 2;
                    listener.openFogControl(deviceJson);
                    listener.setLoading(true);
                }
            }

        } catch (Exception e) {
            // Loading is switched back on on failure, for example when Bed_MOD is missing from the
            // device JSON.
            listener.setLoading(true);
            e.printStackTrace();
        }
    }

    /**
     * 解绑Fog床
     */
    public void unbindFogDevice() {
        try {
            MiCODevice api = new MiCODevice(context);
            // The saved "token" preference authorizes the call; both outcomes broadcast the same
            // action, with status 0 for success and 1 for failure.
            api.unBindDevice(deviceJson.getString("FogDeviceId"), new ManageDeviceCallBack() {
                @Override
                public void onSuccess(String devicename) {
                    Logger.log("+++++fogcloud unbind success");
                    Logger.log("+++++finish WhoSleepActivity +++++");
                    Intent intent = CommonUtils.buildStatusIntent("com.song.unbindatfog", 0);
                    context.sendBroadcast(intent);

                }

                @Override
                public void onFailure(int errCode, String devicename) {
                    Logger.log("+++++fogcloud unbind fail");
                    Intent intent = CommonUtils.buildStatusIntent("com.song.unbindatfog", 1);
                    context.sendBroadcast(intent);
                }
            }, (String) SpUtils.get(context, "token", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
