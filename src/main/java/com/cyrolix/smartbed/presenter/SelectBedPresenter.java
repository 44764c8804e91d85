/*
 * Lets the user choose which side of a smart bed they use, keeps that choice in Realm, sends it to
 * a server, and then routes to the next screen. onResume fills deviceId and bedSide from the
 * intent and the stored selection, according to AppConstants.pendingMode. setBedSide changes
 * bedSide from the view, saveAppSelectBed writes it locally, and updateSelectBed sends it. The
 * server's answer arrives as a MessageEvent that the caller must pass to disposeUpdateSelectBed,
 * which clears the pending flag and shows the outcome. The Realm opened in the constructor is
 * shared by the models and is released only by closeRealm.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.biz.AppBedInfoModel;
import com.cyrolix.smartbed.biz.AppSelectBedModel;
import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.biz.v2.AppSelectBed2Model;
import com.cyrolix.smartbed.entity.AppSelectBed;
import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppBedInfo2;
import com.cyrolix.smartbed.entity.v2.AppSelectBed2;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.ISelectBedView;

import io.realm.Realm;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks one of two model pairs at construction with CommonUtils.checkSmart: the v2 models for the
 * new generation, the original models otherwise. The pair that was not picked stays null, so any
 * path that uses the other generation's models fails; forwardSelectBedType then reads no bed info.
 */
public class SelectBedPresenter {

    private Context context;
    private ISelectBedView iSelectBedView;

    /**
     * Opened once in the constructor and passed to whichever models are built. closeRealm is the
     * only place it is closed, so it must be called once the presenter is done.
     */
    private Realm realm;

    /**
     * Side code used for storage and for the server: 0 goes with selectLeftSide, 1 with
     * selectRightSide and 2 with selectBothSide. It starts at 1, the same value used when the
     * stored side is unknown.
     */
    private int bedSide = 1;
    /**
     * In pendingMode 2 it keeps its previous value (null at first) if the bed JSON cannot be read,
     * and that value is then sent with the update.
     */
    private String deviceId = null;
    private JSONObject bed;
    private AppSelectBedModel appSelectBedModel;
    private AppBedInfoModel appBedInfoModel;
    private AppSelectBed2Model appSelectBed2Model;
    private AppBedInfo2Model appBedInfo2Model;
    /**
     * Fixed at construction; forwardSelectBedType calls checkSmart again instead of reading this
     * field.
     */
    private boolean isNewGeneration = false;
    /**
     * Blocks a second update request while one is pending. disposeUpdateSelectBed clears it, and
     * so do the old generation's refusal of side 2 and the catch when building its request fails.
     */
    private boolean sending = false;

    public SelectBedPresenter(Context context, ISelectBedView iSelectBedView) {
        this.context = context;
        this.iSelectBedView = iSelectBedView;

        realm = Realm.getDefaultInstance();
        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            appSelectBed2Model = new AppSelectBed2Model(realm);
            appBedInfo2Model = new AppBedInfo2Model(realm);
        } else {
            appSelectBedModel = new AppSelectBedModel(realm);
            appBedInfoModel = new AppBedInfoModel(realm);
        }
    }

    /**
     * Mode 0 restores the stored side and shows it. Mode 1 shows the right side in the view
     * without changing bedSide. Mode 2 only takes deviceId from a JSON bed description. The two
     * generation branches are the same except for the models and the JSON key they use.
     */
    public void onResume(Intent intent) {
        iSelectBedView.showOneBig(isNewGeneration);
        if (isNewGeneration) {
            switch (AppConstants.pendingMode) {
                case 0:
                    deviceId = intent.getStringExtra("device_id");
                    AppSelectBed2 model = appSelectBed2Model.getAppSelectBed2();
                    // A stored side other than 0, 1 or 2 is treated as 1, so bedSide stays in that
                    // range here; for example, a stored 5 yields bedSide 1 and selectRightSide.
                    switch (model.getBedSide()) {
                        case 0: {
                            bedSide = 0;
                            iSelectBedView.selectLeftSide();
                        }
                        break;
                        case 1: {
                            bedSide = 1;
                            iSelectBedView.selectRightSide();
                        }
                        break;
                        case 2: {
                            bedSide = 2;
                            iSelectBedView.selectBothSide();
                        }
                        break;
                        default: {
                            bedSide = 1;
                            iSelectBedView.selectRightSide();
                        }
                        break;
                    }
                    break;
                case 1:
                    deviceId = intent.getStringExtra("device_id");
                    iSelectBedView.selectRightSide();
                    break;
                case 2: {
                    try {
                        String json = intent.getStringExtra("bed");
                        bed = new JSONObject(json);
                        // The new generation keys the device by Devicename, while the old branch
                        // below uses FogDeviceId. A missing key or bad JSON is only logged and
                        // leaves deviceId unchanged.
                        deviceId = bed.getString("Devicename");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        } else {
            switch (AppConstants.pendingMode) {
                case 0:
                    deviceId = intent.getStringExtra("device_id");
                    AppSelectBed model = appSelectBedModel.getAppSelectBed();
                    switch (model.getBedSide()) {
                        case 0: {
                            bedSide = 0;
                            iSelectBedView.selectLeftSide();
                        }
                        break;
                        case 1: {
                            bedSide = 1;
                            iSelectBedView.selectRightSide();
                        }
                        break;
                        case 2: {
                            bedSide = 2;
                            iSelectBedView.selectBothSide();
                        }
                        break;
                        default: {
                            bedSide = 1;
                            iSelectBedView.selectRightSide();
                        }
                        break;
                    }
                    break;
                case 1:
                    deviceId = intent.getStringExtra("device_id");
                    iSelectBedView.selectRightSide();
                    break;
                case 2: {
                    try {
                        String json = intent.getStringExtra("bed");
                        bed = new JSONObject(json);
                        deviceId = bed.getString("FogDeviceId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Reads the current stored selection, overwrites its side with bedSide and saves it back. It
     * does not contact the server; updateSelectBed does that.
     */
    public void saveAppSelectBed() {
        if (isNewGeneration) {
            AppSelectBed2 model = appSelectBed2Model.getAppSelectBed2();
            model.setBedSide(bedSide);
            appSelectBed2Model.saveAppSelect2(model);
        } else {
            AppSelectBed model = appSelectBedModel.getAppSelectBed();
            model.setBedSide(bedSide);
            appSelectBedModel.saveAppSelect(model);
        }
    }

    /**
     * While a request is pending this returns at once. Otherwise the answer comes back later, and
     * disposeUpdateSelectBed must run before another update can be sent.
     */
    public void updateSelectBed() {
        if (sending) {
            return;
        }
        sending = true;

        // The dialog stays open until disposeUpdateSelectBed, the refusal or the catch dismisses it.
        iSelectBedView.showLoadDialog("");
        if (isNewGeneration) {
            // The new generation sends the side with the login name stored under loginname2. No
            // catch surrounds this call, so sending stays true until disposeUpdateSelectBed runs.
            AliFunction.selectBedSide(context, (String) SPUtils.get(context, "loginname2", ""), deviceId, bedSide);
        } else {
            // both sides are not supported by the old generation
            if (2 == bedSide) {
                sending = false;
                iSelectBedView.dismissDialog();
                iSelectBedView.showErrorToast("新功能敬请期待，请选择KING或者QUEEN边");
                return;
            }
            JSONObject json = new JSONObject();
            try {
                // The old request body holds login_name, bed_side (any value but 2 by this point)
                // and device_id. Any exception while building or sending it resets the pending
                // state, so the user can try again.
                json.put("login_name", SPUtils.get(context, "loginname", ""));
                json.put("bed_side", bedSide);
                json.put("device_id", deviceId);
                SoftideRestClient.selectBedSpaceV2(context, json);
            } catch (Exception e) {
                sending = false;
                iSelectBedView.dismissDialog();
                e.printStackTrace();
            }
        }
    }

    /**
     * The pending flag and the dialog are reset first, so they are cleared even when the message
     * is malformed and the outer catch swallows the error.
     */
    public void disposeUpdateSelectBed(MessageEvent messageEvent) {
        sending = false;
        iSelectBedView.dismissDialog();
        try {
            Map map = (Map) messageEvent.getMessage();
            if (isNewGeneration) {
                // For the new generation, status 20002 is checked before the event type and ends
                // the method with a token error. A missing status fails the int unboxing and lands
                // in the outer catch.
                if (20002 == (int) map.get("status")) {
                    iSelectBedView.showTokenError();
                    return;
                }
            }
            int event = messageEvent.getEventType();

            // Event type 2 carries a plain status reply and 113 carries the full bed data. Any
            // other type is ignored once the dialog has closed.
            switch (event) {
                case 2:
                    if ((int) map.get("status") == 0) {
                        iSelectBedView.showSuccessDialog("更新成功！", deviceId);
                    } else {
                        iSelectBedView.showErrorToast((String) map.get("responseString"));
                    }
                    break;
                case 113: {
                    try {
                        switch ((int) map.get("status")) {
                            case 0: {

                                // On status 0, responseString must be JSON holding bed_select,
                                // bed_info and bed_type. Each part is saved in turn, so a failure
                                // midway leaves the earlier parts saved and shows no success
                                // dialog.
                                String response = (String) map.get("responseString");
                                JSONObject json = new JSONObject(response);

                                Gson gson = new Gson();
                                AppSelectBed2 select = gson.fromJson(json.getString("bed_select"), AppSelectBed2.class);
                                appSelectBed2Model.saveAppSelect2(select);

                                // The device id and the bind flag are written only when the
                                // returned selection names a device; an empty or null id leaves
                                // the previous preference values.
                                if (!StringUtils.isEmpty(select.getDeviceId())) {
                                    SPUtils.put(context, "deviceid2", select.getDeviceId());
                                    SPUtils.put(context, "is_bind_bed2", true);
                                }

                                AppBedInfo2 info = gson.fromJson(json.getString("bed_info"), AppBedInfo2.class);
                                appBedInfo2Model.saveAppBedInfo2(info);
                                SPUtils.put(context, "hardversion2", info.getHardwareVersion());
                                SPUtils.put(context, "softversion2", info.getSoftwareVersion());
                                SPUtils.put(context, "deviceip2", info.getIpAddress());

                                json = json.getJSONObject("bed_type");
                                SPUtils.put(context, "bedtype2", json.getString("bed_type"));

                                // Two shapes are accepted, time with speed or lift_time with
                                // up_speed, and both are stored under time2 and speed2. If time is
                                // present but speed is absent, getInt throws and the success
                                // dialog is skipped.
                                if (json.has("time")) {
                                    SPUtils.put(context, "time2", json.getInt("time"));
                                    SPUtils.put(context, "speed2", json.getInt("speed"));
                                } else {
                                    SPUtils.put(context, "time2", json.getInt("lift_time"));
                                    SPUtils.put(context, "speed2", json.getInt("up_speed"));
                                }

                                iSelectBedView.showSuccessDialog("更新成功！", deviceId);
                            }
                            break;
                            case 1: {
                                iSelectBedView.showErrorToast((String) map.get("responseString"));
                            }
                            break;
                            default: {
                                iSelectBedView.showErrorToast("更新有误！");
                            }
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any int without checking it. updateSelectBed refuses only 2, and only for the old
     * generation; other values are sent as given.
     */
    public void setBedSide(int bedSide) {
        this.bedSide = bedSide;
    }

    /**
     * Closes the Realm that every model here shares, so no model method should run after this.
     */
    public void closeRealm() {
        realm.close();
    }

    public void clearSP() {
        CommonUtils.cleanMessage(context);
    }

    public void forwardSelectBedType(String deviceName) {
        AppBedInfo2 model = null == appBedInfo2Model ? null : appBedInfo2Model.getAppBedInfo2();
        BindBedResult result = new BindBedResult();

        boolean isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            result.ip_address = model.getIpAddress();
            result.bed_type = model.getBedType();
            result.Devicename = deviceName;

            // goNext is taken only when the stored info already has a positive best bed type id.
            // Otherwise the view lets the user pick a type, with result holding the IP address,
            // the bed type and the device name.
            if (model != null && model.getBestBedTypeId() > 0) {
                goNext(result);
            } else {
                iSelectBedView.forwardSelectBedType(deviceName, result);
            }
        } else {
            // result is passed on empty here, since this branch fills none of its fields.
            if (model != null && model.getBestBedTypeId() > 0) {
                goNext(result);
            } else {
                iSelectBedView.forwardSelectBedType(deviceName, result);
            }
        }
    }

    private void goNext(BindBedResult result) {
        // pendingIndex 0 goes to all beds when isronghua is set, and otherwise to forwardBedCtrl2
        // with 27. Index 3 goes to forwardMy, and every other value goes to forwardAllBed.
        switch (AppConstants.pendingIndex) {
            case 0: {
                boolean isRongHua = (boolean) SPUtils.get(context, "isronghua", false);
                if (isRongHua) {
                    iSelectBedView.forwardAllBed();
                } else {
                    try {
                        String bedtype = (String) SPUtils.get(context, "bedtype2", "");
                        switch (bedtype) {
                            // Case 500 has an empty body and no break, so it continues into
                            // default. Every bedtype ends in forwardBedCtrl2 with 27, and so does
                            // an exception such as a non-String stored value.
                            case "500": {

                            }
                            default: {
                                iSelectBedView.forwardBedCtrl2(27, result);
                            }
                        }
                    } catch (Exception e) {
                        iSelectBedView.forwardBedCtrl2(27, result);
                    }
                }
            }
            break;
            case 3: {
                iSelectBedView.forwardMy();
            }
            break;
            default: {
                iSelectBedView.forwardAllBed();
            }
            break;
        }
    }
}
