/*
 * Validates the login name and password from ILoginView, then signs in along one of two paths
 * chosen by CommonUtils.checkSmart: AliFunction.login, or MiCOUser.login, whose callback stores
 * credentials and reports through SoftideRestClient.sendEvent. Results come back as MessageEvent
 * objects passed to disposeHomePage, which sends type -28 to disposeLogin and type 103 to
 * disposeLogin2; both dismiss the load dialog that login() opened. loginName and password are
 * fields so that disposeLogin2 can save the values entered in the last login() call. The same
 * checkSmart result decides whether a Realm with AppUser2Model or a MiCOUser is created, and
 * closeRealm releases the Realm.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrolix.smartbed.biz.v2.AppUser2Model;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.entity.v2.AppUser2;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.ILoginView;
import com.umeng.analytics.MobclickAgent;

import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCOUser;
import io.realm.Realm;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class LoginPresenter {

    /**
     * Created only when checkSmart is false at construction, and null otherwise.
     */
    private MiCOUser micoUser;
    private ILoginView iLoginView;
    private Context context;
    /**
     * Set by login() and read later by disposeLogin2, so a result event is stored against the most
     * recent attempt.
     */
    private String loginName = "";// 登录名
    private String password = "";// 登录密码
    /**
     * Password visibility state, false for each new presenter; showPw toggles it and onResume
     * reapplies it.
     */
    private boolean showPW = false;
    /**
     * Opened only when checkSmart is true at construction; closeRealm must be called to release
     * it.
     */
    private Realm realm;
    private AppUser2Model appUser2Model;

    public LoginPresenter(Context context, ILoginView iLoginView) {
        this.context = context;
        this.iLoginView = iLoginView;
        if (CommonUtils.checkSmart(context)) {
            realm = Realm.getDefaultInstance();
            appUser2Model = new AppUser2Model(realm);
        } else {
            micoUser = new MiCOUser();
        }
    }

    /**
     * Starts an asynchronous login and returns before any result arrives; every failed check
     * returns early, so the load dialog is shown only after a request was actually started.
     */
    public void login() {
        loginName = iLoginView.getLoginName();
        password = iLoginView.getPassword();
        if (StringUtils.isEmpty(loginName)) {
            iLoginView.showErrorToast("手机号为空！");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            iLoginView.showErrorToast("密码为空！");
            return;
        }
        if (CommonUtils.checkSmart(context)) {
            // An 11-character name starting with 9 is accepted without checkPhone2; substring(0,
            // 1) cannot fail here because an empty name has already returned above.
            if (("9".equals(loginName.substring(0, 1))) && (11 == loginName.length())) {
            } else {
                if (!CommonUtils.checkPhone2(context, loginName)) {
                    iLoginView.showErrorToast("请输入正确的手机号或账号！");
                    return;
                }
            }
            // For an 11-character name that passes isHMPhoneLegal, the first three characters are
            // dropped, e.g. the 8 characters from index 3 to 10 are kept.
            if (11 == loginName.length() && CommonUtils.isHMPhoneLegal(loginName)) {
                loginName = loginName.substring(3, loginName.length());
            }
            LogUtil.e("++++" + loginName);
            AliFunction.login(context, loginName, password);
        } else {
            if (CommonUtils.checkPhone2(context, loginName)) {
                // In every outcome the callback sends event -28 with status 0 (token stored), 1
                // (no token, or an exception while parsing) or 2 (onFailure), the values
                // disposeLogin checks.
                micoUser.login(loginName, password, "YOUR_FOG_APP_ID", new MiCOCallBack() {
                    @Override
                    public void onSuccess(String jsString) {
                        LogUtil.e("++login success" + jsString);
                        try {
                            JSONObject jsonObject = new JSONObject(jsString);
                            if (jsonObject.has("token")) {
                                SPUtils.put(context, "loginname", loginName);
                                SPUtils.put(context, "LOGINNAME1keep", loginName);
                                SPUtils.put(context, "pwd", password);
                                SPUtils.put(context, "token", jsonObject.getString("token"));
                                // If clientid is missing, getString throws after loginname, pwd
                                // and token are already saved, and status 1 is sent.
                                SPUtils.put(context, "cliendid", jsonObject.getString("clientid"));
                                MobclickAgent.onProfileSignIn(loginName);
                                SoftideRestClient.sendEvent(-28, 0, jsString);
                            } else {
                                SoftideRestClient.sendEvent(-28, 1, jsString);
                            }
                        } catch (Exception e) {
                            LogUtil.e("++login success try catch" + e.getMessage());
                            SoftideRestClient.sendEvent(-28, 1, jsString);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        LogUtil.e("++login false" + s);
                        SoftideRestClient.sendEvent(-28, 2, s);
                    }
                });
            } else {
                iLoginView.showErrorToast("请输入正确的手机号！");
                return;
            }
        }
        // Dismissed later in the finally blocks of disposeLogin and disposeLogin2.
        iLoginView.showLoadDialog("");
    }

    /**
     * Event types other than -28 and 103 are ignored.
     */
    public void disposeHomePage(MessageEvent evt) {
        switch (evt.getEventType()) {
            case -28:
                disposeLogin(evt);
                break;
            case 103:
                disposeLogin2(evt);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same three-character trim as login(); a name already trimmed there is 8
     * characters long, so it is not trimmed twice.
     */
    private void disposeLogin2(MessageEvent evt) {
        if (11 == loginName.length() && CommonUtils.isHMPhoneLegal(loginName)) {
            loginName = loginName.substring(3, loginName.length());
        }
        LogUtil.e("++++" + loginName);
        try {
            Map<String, Object> map = (Map<String, Object>) evt.getMessage();
            // The cast throws if status is missing or not an Integer; only JSONException is caught
            // below, but the finally block still dismisses the dialog.
            int status = (int) map.get("status");
            switch (status) {
                case 0:
                    // On status 0, responseString is parsed for token and user_info, the user is
                    // saved through appUser2Model, and login name, password, token, userid and
                    // flags are stored before forwardHomePage.
                    JSONObject jsonObject = new JSONObject((String) map.get("responseString"));
                    SPUtils.put(context, "loginname2", loginName);
                    SPUtils.put(context, "LOGINNAME2keep", loginName);
                    SPUtils.put(context, "logined", true);
                    SPUtils.put(context, "pwd2", password);
                    SPUtils.put(context, "alitoken", jsonObject.getString("token"));
                    MobclickAgent.onProfileSignIn(loginName);
                    AppUser2 appUser2 = new Gson().fromJson(jsonObject.getString("user_info"), AppUser2.class);
                    appUser2Model.saveAppUser2(appUser2);
                    // A failure reading the id only skips saving userid; the rest of the success
                    // path continues.
                    try {
                        SPUtils.put(context, "userid", appUser2.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SPUtils.put(context, "fromlogin2", true);
                    JSONObject user_info = jsonObject.getJSONObject("user_info");
                    // isronghua is true only when user_info has app_id equal to 2; a missing key
                    // or any other value stores false.
                    if (user_info.has("app_id")) {
                        int app_id = user_info.getInt("app_id");
                        if (2 == app_id) {
                            SPUtils.put(context, "isronghua", true);
                        } else {
                            SPUtils.put(context, "isronghua", false);
                        }

                    } else {
                        SPUtils.put(context, "isronghua", false);
                    }
                    iLoginView.forwardHomePage();
                    break;
                case 1:
                    iLoginView.showErrorToast("账号或密码错误，请重新输入");
                    break;
                // These statuses show responseString itself as the message; any status not listed
                // shows a generic network message.
                case 2:
                case 10003:
                case 10006:
                case 10064:
                    iLoginView.showErrorToast((String) map.get("responseString"));
                    break;
                default:
                    iLoginView.showErrorToast("网络开小差了");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            iLoginView.dismissDialog();
        }
    }

    private void disposeLogin(MessageEvent evt) {
        try {
            Map<String, Object> map = (Map<String, Object>) evt.getMessage();
            // Status 0 opens the home page, 1 reports bad credentials, and any other value,
            // including the 2 sent by onFailure, shows a general failure; a cast or missing-key
            // exception is only logged.
            if ((int) map.get("status") == 0) {//登陆成功
                iLoginView.forwardHomePage();
            } else if ((int) map.get("status") == 1) {//登陆失败
                iLoginView.showErrorToast("用户名或密码有误,请重新输入");
            } else {
                iLoginView.showErrorToast("登录失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            iLoginView.dismissDialog();
        }
    }

    /**
     * Closes only when checkSmart still returns true and a Realm was opened in the constructor.
     */
    public void closeRealm() {
        if (CommonUtils.checkSmart(context)) {
            if (null != realm) {
                realm.close();
            }
        }
    }


    /**
     * 界面初始化加载
     */
    public void onResume() {
        // Reapplies the current visibility so the view matches showPW each time it resumes.
        iLoginView.showPW(showPW);
    }

    /**
     * 是否显示密码
     */
    public void showPw() {
        // Flips the field and passes the new value in one expression, e.g. false becomes true and
        // true is passed to showPW.
        iLoginView.showPW(showPW = !showPW);
    }
}
