/*
 * Fills the personal-info screen with the bound device ID, the selected bed side and the user
 * profile, and opens bed-side selection, for whichever device generation CommonUtils.checkSmart
 * reports at construction. onResume reads binding flags and IDs from SPUtils and rows from the
 * local Realm. The older generation shows a stored user if one exists and otherwise asks the
 * server; the newer one always asks. Server replies arrive as MessageEvent objects passed to
 * disposeUser, which shows the fields and saves the user to Realm. All models share the Realm
 * opened in the constructor, which closeRealm releases.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.google.gson.Gson;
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
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IPersonalInfoView;

import io.realm.Realm;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class PersonalInfoPresenter {
    private IPersonalInfoView iPersonalInfoView;
    private Context context;
    private Realm realm;
    private boolean isNewGeneration;
    private AppSelectBed2Model appSelectBed2Model;
    private AppBedInfo2Model appBedInfo2Model;
    private AppUser2Model appUser2Model;
    private AppSelectBedModel appSelectBedModel;
    private AppBedInfoModel appBedInfoModel;
    private AppUserModel appUserModel;

    /**
     * Only the model set for the detected generation is created; the others stay null.
     */
    public PersonalInfoPresenter(Context context, IPersonalInfoView personalInfoView) {
        this.context = context;
        this.iPersonalInfoView = personalInfoView;
        realm = Realm.getDefaultInstance();
        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            appSelectBed2Model = new AppSelectBed2Model(realm);
            appBedInfo2Model = new AppBedInfo2Model(realm);
            appUser2Model = new AppUser2Model(realm);
        } else {
            appSelectBedModel = new AppSelectBedModel(realm);
            appBedInfoModel = new AppBedInfoModel(realm);
            appUserModel = new AppUserModel(realm);
        }
    }

    public void onResume() {
        if (isNewGeneration) {
            onResumeS2();
        } else {
            onResumeS1();
        }
    }

    private void onResumeS2() {
        if ((boolean) SPUtils.get(context, "is_bind_bed2", false)) {
            String deviceid = (String) SPUtils.get(context, "deviceid2", "");
            // IDs starting with "TEST" are shown in full; any other ID longer than 9 characters is
            // cut to its last 9, e.g. "ABCDEFGHIJKL" (12) becomes "DEFGHIJKL".
            if (deviceid.length() >= 4 && deviceid.startsWith("TEST")) {
                //测试设备显示完整ID
            } else {
                if (9 < deviceid.length()) {
                    deviceid = deviceid.substring(deviceid.length() - 9);
                }
            }
            iPersonalInfoView.setDeviceID(deviceid);
            AppSelectBed2 appSelectBed = appSelectBed2Model.getAppSelectBed2();
            iPersonalInfoView.showSelectBedSide(appSelectBed.getBedSide());
        } else {
            iPersonalInfoView.setDeviceID("");
            // -1 is passed as the side when no bed is bound.
            iPersonalInfoView.showSelectBedSide(-1);
        }
        AppUser2 appUser = (AppUser2) realm.where(AppUser2.class).findFirst();
        // The server is asked on every resume, whatever is stored locally.
        requestUser2();
    }

    private void requestUser2() {
        AliFunction.requestUser(context, (String) SPUtils.get(context, "loginname2", ""));
    }

    private void onResumeS1() {
        if ((boolean) SPUtils.get(context, "is_bind_bed", false)) {
            String deviceid = (String) SPUtils.get(context, "deviceid", "");
            try {
                // Shows only the first 8 characters; a shorter ID makes substring throw, so
                // setDeviceID is skipped and the exception is only printed.
                iPersonalInfoView.setDeviceID(deviceid.substring(0, 8));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppSelectBed appSelectBed = appSelectBedModel.getAppSelectBed();
            iPersonalInfoView.showSelectBedSide(appSelectBed.getBedSide());
        } else {
            iPersonalInfoView.setDeviceID("");
            iPersonalInfoView.showSelectBedSide(-1);
        }
        AppUser appUser = (AppUser) realm.where(AppUser.class).findFirst();
        if (appUser == null) {
            //没保存过数据，就向服务器请求数据
            requestUser();
        } else {
            // Gender 0 maps to the first label and any other value to the second.
            iPersonalInfoView.setGender(appUser.getGender() == 0 ? "\u7537" : "\u5973");
            iPersonalInfoView.setBirthday(appUser.getBirthday());
            iPersonalInfoView.setHeight(String.valueOf(appUser.getHeight()));
            iPersonalInfoView.setWeight(String.valueOf(appUser.getWeight()));
        }
    }


    /**
     * With no stored bed info nothing happens. Selection opens only when a bed is bound and the
     * bed mode allows it: exactly 3 for the newer generation, any positive value for the older.
     */
    public void selectBedSide() {
        if (isNewGeneration) {
            AppBedInfo2 appBedInfo2 = appBedInfo2Model.getAppBedInfo2();
            if (appBedInfo2 == null)
                return;
            if ((boolean) SPUtils.get(context, "is_bind_bed2", false) && 3 == appBedInfo2.getBedMode()) {
                String deviceid = (String) SPUtils.get(context, "deviceid2", "");
                iPersonalInfoView.forwardSelectBedSide(deviceid);
            }
        } else {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            if (appBedInfo == null)
                return;
            if ((boolean) SPUtils.get(context, "is_bind_bed", false) && appBedInfo.getBedMode() > 0) {
                String deviceid = (String) SPUtils.get(context, "deviceid", "");
                iPersonalInfoView.forwardSelectBedSide(deviceid);
            }
        }
    }

    public String getDeviceId() {
        // Always reads the older-generation key "deviceid", whatever isNewGeneration is; returns
        // "" if nothing is stored.
        String deviceid = (String) SPUtils.get(context, "deviceid", "");
        return deviceid;
    }

    /**
     * 请求个人信息
     */
    public void requestUser() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_name", String.valueOf(SPUtils.get(context, "loginname", "")));
            SoftideRestClient.getUserV2(context, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disposeUser(MessageEvent event) {
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // On the newer generation, status 20002 shows the token error before any event type is
            // checked; a missing status throws and is swallowed below.
            if (isNewGeneration && 20002 == (int) map.get("status")) {
                iPersonalInfoView.showTokenError();
                return;
            }
            // Event 14 takes the older user format and 122 the newer; other types are ignored.
            switch (event.getEventType()) {
                case 14:
                    disposeUser1(map);
                    break;
                case 122:
                    diposeUser2(map);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeUser1(Map<String, Object> map) {
        if ((int) map.get("status") == 0) {
            // An empty response string leaves the fields unchanged and shows no error. The user is
            // shown first and saved afterwards.
            if (!StringUtils.isEmpty((String) map.get("responseString"))) {
                AppUser appUser = new Gson().fromJson((String) map.get("responseString"), AppUser.class);
                iPersonalInfoView.setGender(appUser.getGender() == 0 ? "\u7537" : "\u5973");
                iPersonalInfoView.setBirthday(appUser.getBirthday());
                iPersonalInfoView.setHeight(String.valueOf(appUser.getHeight()));
                iPersonalInfoView.setWeight(String.valueOf(appUser.getWeight()));
                appUserModel.saveAppUser(appUser);
            }
        } else {
            iPersonalInfoView.showErrorDialog("\u52a0\u8f7d\u7528\u6237\u6570\u636e\u6709\u8bef\uff01");
        }
    }

    private void diposeUser2(Map<String, Object> map) {
        if ((int) map.get("status") == 0) {
            // Unlike disposeUser1, there is no empty-response check; any parse exception is caught
            // by disposeUser. On failure, the server's response text is shown as the error.
            AppUser2 appUser = new Gson().fromJson((String) map.get("responseString"), AppUser2.class);
            iPersonalInfoView.setGender(appUser.getGender() == 0 ? "\u7537" : "\u5973");
            iPersonalInfoView.setBirthday(appUser.getBirthday());
            iPersonalInfoView.setHeight(String.valueOf(appUser.getHeight()));
            iPersonalInfoView.setWeight(String.valueOf(appUser.getWeight()));
            appUser2Model.saveAppUser2(appUser);
            try {
                SPUtils.put(context, "userid", appUser.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            iPersonalInfoView.showErrorDialog((String) map.get("responseString"));
        }
    }

    public void closeRealm() {
        realm.close();
    }

    public void clearSP() {
        // Clears stored messages only; unlike PasswordPresenter.clearSP, the Realm data is left in
        // place.
        CommonUtils.cleanMessage(context);
    }
}
