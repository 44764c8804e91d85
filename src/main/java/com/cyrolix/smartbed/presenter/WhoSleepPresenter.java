/*
 * Drives a screen that asks who will sleep on a bed, given as a JSON string and parsed once in the
 * constructor. On the new-generation path the constructor also opens Realm and two v2 models,
 * which disposeSelectBed fills from a server reply. otherSleep and sleepMyself set the static
 * AppConstants.pendingIndex, and sometimes pendingMode, before sending the user on. They pick a
 * screen or a request by the bed's "Bed_MOD", which each generation encodes differently.
 * sleepMyself locks clicks with setClickNone(false); clicks unlock again when it opens the side
 * picker, when it fails, or when disposeSelectBed gets a reply. unbindDevice reports its
 * asynchronous result only by broadcast.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.biz.v2.AppSelectBed2Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IWhoSleepView;

import io.fog.callbacks.ManageDeviceCallBack;
import io.fog.fog2sdk.MiCODevice;
import io.realm.Realm;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class WhoSleepPresenter {


    private Context context;
    private IWhoSleepView iWhoSleepView;
    /**
     * Stays null if bedStr is not valid JSON; otherSleep, sleepMyself and unbindDevice then fail
     * inside their own catch blocks and only log.
     */
    private JSONObject bed;

    private Realm realm;
    /**
     * Realm and both v2 models exist only when this is true; closeRealm checks it before closing.
     */
    private boolean isNewGeneration = false;
    private AppSelectBed2Model appSelectBed2Model;
    private AppBedInfo2Model appBedInfo2Model;


    public WhoSleepPresenter(Context context, IWhoSleepView iWhoSleepView, String bedStr) {
        try {
            this.context = context;
            this.iWhoSleepView = iWhoSleepView;
            // A JSONException is caught and printed, so construction still finishes, leaving bed
            // null.
            bed = new JSONObject(bedStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            realm = Realm.getDefaultInstance();
            appSelectBed2Model = new AppSelectBed2Model(realm);
            appBedInfo2Model = new AppBedInfo2Model(realm);
        }
    }

    /**
     * Unbinds the bed's FogDeviceId with the token saved in SPUtils; the callback runs later, so
     * the outcome reaches the app only through the "com.song.unbindatfog" broadcast, with 0 on
     * success and 1 on failure.
     */
    public void unbindDevice() {
        try {
            final MiCODevice wifi = new MiCODevice(context);
            wifi.unBindDevice(bed.getString("FogDeviceId"), new ManageDeviceCallBack() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.d("+++++fogcloud unbind success");
                    LogUtil.d("+++++finish WhoSleepActivity +++++");

                    context.sendBroadcast(CommonUtils.getIntent("com.song.unbindatfog", 0));
                }

                @Override
                public void onFailure(int i, String s) {
                    LogUtil.d("+++++fogcloud unbind fail");
                    context.sendBroadcast(CommonUtils.getIntent("com.song.unbindatfog", 1));
                }
            }, (String) SPUtils.get(context, "token", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void otherSleep() {
        try {
            // Marks that someone else sleeps here, unlike sleepMyself, which sets 0.
            AppConstants.pendingIndex = 1;
            if (isNewGeneration) {
                // The new generation treats every Bed_MOD except "3" as a single bed, while the
                // old generation below treats only "00" as single.
                if (!"3".equals(bed.getString("Bed_MOD"))) {
                    iWhoSleepView.forwardAddRemarkSingleBed(bed);
                } else {
                    iWhoSleepView.forwordAddRemarkDoubleBed(bed);
                }
            } else {
                if ("00".equals(bed.getString("Bed_MOD"))) {
                    iWhoSleepView.forwardAddRemarkSingleBed(bed);
                } else {
                    iWhoSleepView.forwordAddRemarkDoubleBed(bed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sleepMyself() {
        // Locks clicks while a request is in flight; the request branches leave them locked until
        // disposeSelectBed runs.
        iWhoSleepView.setClickNone(false);
        final int BED_SPACE = 0;
        final int SELCT_BED_VIEW = 2;
        try {
            AppConstants.pendingIndex = 0;
            if (isNewGeneration) {
                // For example Bed_MOD "0" or "1" asks for side 0, "2" asks for side 1, and
                // anything else, such as "3", opens the side picker and unlocks clicks.
                if ("0".equals(bed.getString("Bed_MOD"))
                        || "1".equals(bed.getString("Bed_MOD"))) {
                    // 单床
                    String loginName = (String) SPUtils.get(context, "loginname2", "");
                    AliFunction.selectBedSide(context, loginName, bed.getString("Devicename"), BED_SPACE);
                } else if ("2".equals(bed.getString("Bed_MOD"))) {
                    String loginName = (String) SPUtils.get(context, "loginname2", "");
                    AliFunction.selectBedSide(context, loginName, bed.getString("Devicename"), 1);
                } else {
                    AppConstants.pendingMode = SELCT_BED_VIEW;
                    iWhoSleepView.forwardSelctBedSpace(bed);
                    iWhoSleepView.setClickNone(true);
                }
            } else {
                if ("00".equals(bed.getString("Bed_MOD"))) {
                    // 单床
                    JSONObject detail = new JSONObject();
                    // The old generation keys on "loginname" and the bed's FogDeviceId, where the
                    // new one uses "loginname2" and "Devicename".
                    detail.put("login_name", SPUtils.get(context, "loginname", ""));
                    detail.put("device_id", bed.getString("FogDeviceId"));
                    detail.put("bed_side", BED_SPACE);
                    SoftideRestClient.selectBedSpaceV2(context, detail);
                } else {
                    // 其他床
                    AppConstants.pendingMode = SELCT_BED_VIEW;
                    iWhoSleepView.forwardSelctBedSpace(bed);
                    iWhoSleepView.setClickNone(true);
                }
            }
        } catch (Exception e) {
            // Unlocks clicks again so a failed lookup or request does not leave the screen frozen.
            iWhoSleepView.setClickNone(true);
            e.printStackTrace();
        }

    }

    public void disposeSelectBed(MessageEvent messageEvent) {
        // Unlocks clicks before anything else, so each reply, whatever its result, ends the lock
        // set by sleepMyself.
        iWhoSleepView.setClickNone(true);
        final int CONTROL_CODE = 2;
        final int SELECT_BED_SPACE_CODE = 113;
        try {
            Map<String, Object> map = (Map<String, Object>) messageEvent.getMessage();
            // 20002: token error
            if (isNewGeneration && 20002 == (Integer) map.get("status")) {
                iWhoSleepView.showTokenError();
                return;
            }

            int eventType = messageEvent.getEventType();
            switch (eventType) {
                case CONTROL_CODE:
                    if ((Integer) map.get("status") == 0) {
                        // Success goes on using the FogDeviceId of the bed passed into the
                        // constructor.
                        iWhoSleepView.forwardSelectBedType(bed.getString("FogDeviceId"));
                    } else {
                        iWhoSleepView.showErrorToast("绑定未成功");
                    }
                    break;
                case SELECT_BED_SPACE_CODE:
                    if ((Integer) map.get("status") == 0) {
                        // A JSONException from responseString or "bed_select" leaves the whole
                        // case with no toast and no forward; "bed_info" and "bed_type" below each
                        // have their own try, so a failure there skips only that block.
                        JSONObject jsonObject = new JSONObject((String) map.get("responseString"));
                        AppSelectBed2 appSelectBed2 = new Gson().fromJson(jsonObject.getString("bed_select"), AppSelectBed2.class);
                        appSelectBed2Model.saveAppSelect2(appSelectBed2);

                        // "deviceid2" and "is_bind_bed2" are written only when the reply carries a
                        // device id; an empty one leaves any earlier values in place.
                        if (!StringUtils.isEmpty(appSelectBed2.getDeviceId())) {
                            SPUtils.put(context, "deviceid2", appSelectBed2.getDeviceId());
                            SPUtils.put(context, "is_bind_bed2", true);
                        }
                        try {
                            AppBedInfo2 appBedInfo2 = new Gson().fromJson(jsonObject.getString("bed_info"), AppBedInfo2.class);
                            appBedInfo2Model.saveAppBedInfo2(appBedInfo2);
                            SPUtils.put(context, "hardversion2", appBedInfo2.getHardwareVersion());
                            SPUtils.put(context, "softversion2", appBedInfo2.getSoftwareVersion());
                            SPUtils.put(context, "deviceip2", appBedInfo2.getIpAddress());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject bedtype = jsonObject.getJSONObject("bed_type");
                            SPUtils.put(context, "bedtype2", bedtype.getString("bed_type"));
                            // The bed_type object carries either time/speed or lift_time/up_speed;
                            // both forms end up under "time2" and "speed2". For example,
                            // {"bed_type":"x","lift_time":30,"up_speed":2} stores 30 and 2.
                            if (bedtype.has("time")) {
                                SPUtils.put(context, "time2", bedtype.getInt("time"));
                                SPUtils.put(context, "speed2", bedtype.getInt("speed"));
                            } else {
                                SPUtils.put(context, "time2", bedtype.getInt("lift_time"));
                                SPUtils.put(context, "speed2", bedtype.getInt("up_speed"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Goes on with the device id from the reply even if the bed_info or
                        // bed_type blocks failed.
                        iWhoSleepView.forwardSelectBedType(appSelectBed2.getDeviceId());
                    } else {
                        iWhoSleepView.showErrorToast("绑定未成功");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void closeRealm() {
        if (isNewGeneration && null != realm) realm.close();
    }

    public void clearSP() {
        CommonUtils.cleanMessage(context);
    }
}
