/*
 * Runs the password setup, password reset and automatic login flows for two device generations,
 * chosen once in the constructor by CommonUtils.checkSmart. Public methods either check user input
 * or read stored credentials from SPUtils, then start a request through MiCOUser callbacks for the
 * older generation or through AliFunction for the newer one. Replies come back as MessageEvent
 * objects, which the host passes to requestData; it dispatches on event type to the dispose
 * methods. On the older path these handlers chain: login posts event -28, disposeLogin requests
 * the user, disposeRequestUserInfo saves the user and reports the phone type, and
 * disposeUserExtend picks the next screen. The models share the Realm opened in the constructor,
 * so closeRealm must be called when the screen is finished.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyrolix.smartbed.biz.AppUserModel;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.TagAliasOperatorHelper;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IPasswordView;
import com.umeng.analytics.MobclickAgent;

import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCOUser;
import io.realm.Realm;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class PasswordPresenter {
    private Realm realm;
    private Context context;
    /**
     * Holds the value last accepted by changePassword, so the asynchronous success handlers can
     * store it later; it stays "" until changePassword passes its checks.
     */
    private String password1 = "";
    /**
     * Visibility toggle state; starts hidden, and showPw flips it.
     */
    private boolean showPW = false;
    private IPasswordView iPasswordView;
    /**
     * Fixed at construction; every later branch between the MiCO and AliFunction paths depends on
     * it.
     */
    boolean isNewGeneration;
    /**
     * micoUser and appUserModel are created only when isNewGeneration is false, and appUser2Model
     * only when it is true; the others stay null.
     */
    private MiCOUser micoUser;
    private AppUserModel appUserModel;
    private AppUser2Model appUser2Model;

    public PasswordPresenter(Context context, IPasswordView iPasswordView) {
        this.context = context;
        this.iPasswordView = iPasswordView;
        isNewGeneration = CommonUtils.checkSmart(context);
        // The default Realm instance opened here is shared with the models and is released only by
        // closeRealm.
        realm = Realm.getDefaultInstance();
        if (!isNewGeneration) {
            micoUser = new MiCOUser();
            appUserModel = new AppUserModel(realm);
        }else{
            appUser2Model = new AppUser2Model(realm);
        }
    }

    public void changePassword() {
        // Checks run in order and stop at the first failure with a warning, e.g. "abc12" fails the
        // length check (5 < 6) before the second field is read.
        try {
            password1 = iPasswordView.getPassword();
            String password2 = iPasswordView.getRePassrod();
            if (StringUtils.isEmpty(password1)) {
                iPasswordView.showWarnDialog("\u5bc6\u7801\u4e3a\u7a7a");
                return;
            }
            if (6 > password1.length()) {
                iPasswordView.showWarnDialog("\u5bc6\u7801\u957f\u5ea6\u81f3\u5c11\u4e3a6\u4f4d");
                return;
            }
            if (StringUtils.isEmpty(password2)) {
                iPasswordView.showWarnDialog("\u5bc6\u7801\u4e3a\u7a7a");
                return;
            }
            if (!password1.equals(password2)) {
                iPasswordView.showWarnDialog("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
                return;
            }
            // The newer path shows no load dialog here, unlike initPassword; the stored value is
            // written later by disposeInitPassword from the password1 field.
            if (CommonUtils.checkSmart(context)) {
                AliFunction.initPassword(context, password1);
            } else {
                setPasswordV1(password1);
            }
        } catch (Exception e) {
            // Any exception, including one from the view, is only printed, so the user gets no
            // message.
            e.printStackTrace();
        }
    }


    private void setPasswordV1(String password1) {
        // The request is authorised with the "token" value that login stores on a successful MiCO
        // login; "" is sent if none is stored.
        micoUser.setPassword(password1,new MiCOCallBack() {
            @Override
            public void onSuccess(String s) {
                // AppConstants.pendingCount selects the follow-up: 0 stores the password under
                // "pwd" and calls createPassword, 1 and 2 call different view callbacks, and any
                // other value does nothing.
                switch (AppConstants.pendingCount) {
                    case 0:
                        SPUtils.put(context, "pwd", password1);
                        iPasswordView.createPassword();
                        break;
                    case 1:
                        iPasswordView.setPasswordSuccess();
                        break;
                    case 2:
                        iPasswordView.changePassword();
                        break;
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Every failure code shows the same fixed message; the error code and the text
                // passed in are not shown.
                iPasswordView.showErrorDialog("\u8bbe\u7f6e\u5bc6\u7801\u6709\u8bef");
            }
        }, (String) SPUtils.get(context, "token", ""));
    }
    /**
     * deleteAll removes every object in the default Realm, not only user rows; cleanData2 and
     * clearSP do exactly the same.
     */
    public void cleanData() {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        CommonUtils.cleanMessage(context);
    }

    public void closeRealm() {
        if (realm != null)
            realm.close();
    }

    /**
     * Unlike changePassword, this skips validation and leaves password1 unchanged; the load dialog
     * shown here is dismissed by requestData when event 105 arrives.
     */
    public void initPassword(Context context, String password) {
        iPasswordView.showLoadDialog("");
        AliFunction.initPassword(context, password);
    }

    public void requestData(MessageEvent event) {
        try {
            // A map without "status" makes the int unboxing throw; the outer catch swallows it and
            // the event is dropped.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // On the newer generation, status 20002 preempts every event type before the switch.
            if (isNewGeneration && 20002 == (int) map.get("status")) {
                iPasswordView.dismissDialog();
                iPasswordView.showTokenError();
                return;
            }
            // Event types not listed are ignored. Only 106 and 105 dismiss the dialog here; the
            // other handlers dismiss it themselves on their failure or final steps.
            switch (event.getEventType()) {
                case -28:
                    //登录
                    disposeLogin(map);
                    break;
                case 14:
                    //获取个人信息
                    disposeRequestUserInfo(map);
                    break;
                case 56:
                    disposeUserExtend(map);
                    break;
                case 106:
                    iPasswordView.dismissDialog();
                    resetPassWord(map);
                    break;
                case 105:
                    iPasswordView.dismissDialog();
                    disposeInitPassword(map);
                    break;
                case 103:
                    disposeLogin2(map);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPassWord(Map<String, Object> map) {
        // Status 0 moves on to changePassword2, 1 and 2 show the server's response text, and any
        // other status does nothing.
        switch ((int) map.get("status")) {
            case 0:
                iPasswordView.changePassword2();
                break;
            case 1:
            case 2:
                iPasswordView.showErrorDialog((String) map.get("responseString"));
                break;
        }
    }

    public void resetPassword(Context context, String loginName, String oldPassword, String newPassword) {
        // The dialog shown here is dismissed by requestData when event 106 arrives.
        iPasswordView.showLoadDialog("");
        AliFunction.resetPassword(context, loginName, oldPassword, newPassword);
    }

    private void disposeUserExtend(Map<String, Object> map) {
        try {
            // Any non-zero status sends the user back to login; the finally block dismisses the
            // dialog even when reading the status throws.
            int status = (int) map.get("status");
            if (status == 0) {
                iPasswordView.forwardConnect();
            } else {
                iPasswordView.forwardLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            iPasswordView.dismissDialog();
        }
    }

    /**
     * 获取个人信息
     */
    private void disposeRequestUserInfo(Map<String, Object> map) {
        try {
            if ((int) map.get("status") == 0) {
                String responseString = (String) map.get("responseString");
                if (!StringUtils.isEmpty(responseString) && !"null".equals(responseString)) {
                    AppUser appUser = new Gson().fromJson(responseString, AppUser.class);
                    setJPushAlias(String.valueOf(appUser.getId()));
                    updateUserExtend(0);
                    appUserModel.saveAppUser(appUser);
                } else {
                    iPasswordView.dismissDialog();
                    iPasswordView.showErrorDialog("\u83b7\u53d6\u4fe1\u606f\u5f02\u5e38");
                    iPasswordView.forwardLogin();
                }
            } else {
                iPasswordView.dismissDialog();
                iPasswordView.showErrorDialog("\u83b7\u53d6\u4fe1\u606f\u5f02\u5e38");
                iPasswordView.forwardLogin();
            }
        } catch (JsonSyntaxException e) {
            iPasswordView.dismissDialog();
            iPasswordView.showErrorDialog("\u83b7\u53d6\u4fe1\u606f\u5f02\u5e38");
            iPasswordView.forwardLogin();
            e.printStackTrace();
        }
    }

    /**
     * 自动登录
     */
    private void disposeLogin(Map<String, Object> map) {
        try {
            if ((int) map.get("status") == 0) {
                try {


                    JSONObject json = new JSONObject();
                    json.put("login_name", SPUtils.get(context, "loginname", ""));
                    json.put("app_type", 1);
                    SoftideRestClient.getUserV3(context,json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                iPasswordView.dismissDialog();
                iPasswordView.showErrorDialog("\u81ea\u52a8\u767b\u5f55\u672a\u6210\u529f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                iPasswordView.forwardLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 0 the response must carry "token" and "user_info"; "reg_name2" is copied to
     * "loginname2", which updateUserExtend reads right after. A Gson parse error is not caught
     * here and falls through to requestData.
     */
    private void disposeLogin2(Map<String, Object> map) {
        try {
            if ((int) map.get("status") == 0) {
                JSONObject jsonObject = new JSONObject((String) map.get("responseString"));
                SPUtils.put(context, "loginname2", SPUtils.get(context, "reg_name2", ""));
                SPUtils.put(context, "logined", true);
                SPUtils.put(context, "pwd2", SPUtils.get(context, "pwd2", ""));
                SPUtils.put(context, "alitoken", jsonObject.getString("token"));
                // user_info is read twice: Gson maps it to AppUser2 for saving, and below it is
                // read as a JSONObject for app_id.
                AppUser2 appUser2 = new Gson().fromJson(jsonObject.getString("user_info"), AppUser2.class);
                appUser2Model.saveAppUser2(appUser2);

                try {
                    SPUtils.put(context, "userid", appUser2.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //记录所登录的用户，以便友盟统计 Event
                try {
                    MobclickAgent.onProfileSignIn((String) SPUtils.get(context, "reg_name2", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //标記荣华用户
                JSONObject userInfo = jsonObject.getJSONObject("user_info");
                // Only app_id equal to 2 sets "isronghua" to true; a missing or different app_id
                // writes false, so an earlier value is always overwritten.
                if (userInfo.has("app_id") && 2 == userInfo.getInt("app_id")) {
                    SPUtils.put(context, "isronghua", true);
                } else {
                    SPUtils.put(context, "isronghua", false);
                }
                //上传极光id
                setJPushAlias("v2_" + appUser2.getId());
                updateUserExtend(0);
                iPasswordView.createPassword2();
            } else {
                // Failure clears stored messages and returns to the newer login screen; a
                // JSONException takes the same route below.
                iPasswordView.dismissDialog();
                CommonUtils.cleanMessage(context);
                iPasswordView.forwardLogin2();
            }
        } catch (JSONException e) {
            iPasswordView.dismissDialog();
            CommonUtils.cleanMessage(context);
            iPasswordView.forwardLogin2();
            e.printStackTrace();
        }
    }

    private void disposeInitPassword(Map<String, Object> map) {
        // Mirrors setPasswordV1 for the newer generation but stores under "pwd2", and case 2 calls
        // changePassword2.
        switch ((int) map.get("status")) {
            case 0:
                switch (AppConstants.pendingCount) {
                    case 0:
                        SPUtils.put(context, "pwd2", password1);
                        iPasswordView.createPassword();
                        break;
                    case 1:
                        iPasswordView.setPasswordSuccess();
                        break;
                    case 2:
                        iPasswordView.changePassword2();
                        break;
                }
                break;
            case 1:
            case 2:
                iPasswordView.showErrorDialog((String) map.get("responseString"));
                break;
        }
    }

    public void cleanData2() {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        CommonUtils.cleanMessage(context);
    }

    public void showPw(EditText etPassword) {
        // The first call passes true to the view, the next false, and so on.
        showPW = !showPW;
        iPasswordView.showPW(showPW, etPassword);
    }

    public void clearSP() {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        CommonUtils.cleanMessage(context);
    }

    public void login() {
        iPasswordView.showLoadDialog("");
        // The newer generation reads "reg_name2"/"pwd2", and its result arrives later as an event.
        // The older one reads "reg_name"/"pwd" and posts event -28 itself from the callbacks
        // below.
        if (isNewGeneration) {
            String loginName = (String) SPUtils.get(context, "reg_name2", "");
            String password = (String) SPUtils.get(context, "pwd2", "");
            AliFunction.login(context, loginName, password);
        } else {
            final String loginName = (String) SPUtils.get(context, "reg_name", "");
            final String pwd = (String) SPUtils.get(context, "pwd", "");
            micoUser.login(loginName, pwd, "YOUR_APP_ID", new MiCOCallBack() {

                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject rootJson = new JSONObject(s);
                        // A reply without "token" counts as failure (status 1); on success the
                        // credentials, token and client id are stored before event -28 is posted
                        // with status 0 and the raw reply, so disposeLogin can read "loginname".
                        if (rootJson.has("token")) {
                            SPUtils.put(context, "loginname", loginName);
                            SPUtils.put(context, "pwd", pwd);
                            SPUtils.put(context, "token", rootJson.getString("token"));
                            SPUtils.put(context, "cliendid", rootJson.getString("clientid"));
                            //记录所登录的用户，以便友盟统计 Event
                            MobclickAgent.onProfileSignIn(loginName);
                            SoftideRestClient.sendEvent(-28, 0, s);
                        } else {
                            SoftideRestClient.sendEvent(-28, 1, s);
                        }
                    } catch (Exception e) {
                        // A reply that is not valid JSON, or that lacks "clientid", is reported as
                        // status 1 with a fixed message; a transport failure below is status 2
                        // with the server's text.
                        SoftideRestClient.sendEvent(-28, 1, "\u767b\u5f55\u5f02\u5e38");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    SoftideRestClient.sendEvent(-28, 2, s);
                }
            });
        }
    }

    /**
     * 绑定用户手机型号
     */
    private void updateUserExtend(int type) {
        try {
            if (isNewGeneration) {
                AliFunction.extraHuaweiFunction(context, (String) SPUtils.get(context, "loginname2", ""), "", type);
            } else {
                JSONObject json = new JSONObject();
                json.put("login_name", SPUtils.get(context, "loginname", ""));
                json.put("phone_token", "");
                json.put("app_type", 1);
                json.put("phone_type", type);
                SoftideRestClient.updateUserExtendV3(context,json);
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 基于别名的推送
     */
    private void setJPushAlias(final String alias) {
        try {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = alias;
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(),
                    TagAliasOperatorHelper.sequence, tagAliasBean);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            JPushInterface.init(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JPushInterface.setAlias(context, alias, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtil.e("jpush up alias" + alias + ":" + s + ",i=" + i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
