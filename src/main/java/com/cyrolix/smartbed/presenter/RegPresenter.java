/*
 * Runs a phone-number registration and forgot-password screen. It validates the phone number and
 * verification code, requests and checks SMS codes through one of two back ends chosen by
 * CommonUtils.checkSmart, and handles results that arrive later as MessageEvent objects in
 * requestData. requestData routes each result by event type to a dispose method, which shows a
 * toast or calls forwardPassword. AppConstants.pendingCount picks the mode: 0 creates an account
 * and 1 resets a password. A 60-second countdown, started when a code is requested, updates the
 * button label, and onResume resets the button if the countdown has finished.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.cyrolix.smartbed.entity.AppUser;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IRegView;

import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCOUser;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class RegPresenter {
    private Context context;
    private IRegView iRegView;
    private MiCOUser micoUser;
    /**
     * Phone number captured by checkValidateNum, which may shorten it; disposeVerCodeV2 reads it
     * again when the v2 result arrives.
     */
    private String loginName = "";
    /**
     * Set by onFinish and cleared by showCount or onResume, so onResume can reset the button once
     * more after the countdown has ended.
     */
    private boolean endToTimer = false;
    /**
     * Counts down 60 seconds in 1-second ticks; showCount starts it when a code is requested.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // stopTimer sets the field to null, so a tick already queued after that does
                // nothing.
                if (timer == null) return;
                // Integer division turns the remaining milliseconds into whole seconds, e.g. 59400
                // ms shows 59.
                iRegView.refrehButton(Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            LogUtil.e("end counting");
            try {
                endToTimer = true;
                iRegView.initButton();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public RegPresenter(Context context, IRegView iRegView) {
        this.context = context;
        this.iRegView = iRegView;
        // Only the v1 path uses the MiCOUser client: getVerCodeV1 and checkVerifyCode.
        micoUser = new MiCOUser();
    }

    //判断注册的手机号是否可用
    public void checkValidateNum() {
        // The dialog is shown before validation, so each early return below must dismiss it.
        iRegView.showLoadingDialog("");
        try {
            loginName = iRegView.getLoginName();
            if (StringUtils.isEmpty(loginName)) {
                iRegView.dismissDialog();
                iRegView.showInfoToast("用户名为空！");
                return;
            }
            if (!CommonUtils.checkPhone2(context, loginName)) {
                iRegView.dismissDialog();
                iRegView.showInfoToast("请输入正确的手机号！");
                return;
            }
            String verifyCode = iRegView.getVerifyCode();
            if (StringUtils.isEmpty(verifyCode)) {
                iRegView.dismissDialog();
                iRegView.showInfoToast("验证码为空！");
                return;
            }
            // When checkSmart is true, the phone number and code go straight to
            // AliFunction.verCode. Otherwise the account is first looked up by login name through
            // getUserV2, and disposeUser then decides, per pendingCount, whether to check the
            // code.
            if (CommonUtils.checkSmart(context)) {
                // An 11-character number that isHMPhoneLegal accepts loses its first three
                // characters, so 11 characters become 8 before being sent.
                if (11 == loginName.length() && CommonUtils.isHMPhoneLegal(loginName)) {
                    loginName = loginName.substring(3);
                }
                LogUtil.e("++++" + loginName);
                // pendingCount 0 means registration; any other value is sent as "forget".
                AliFunction.verCode(context, loginName, verifyCode, AppConstants.pendingCount == 0 ? "register" : "forget");
            } else {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("login_name", loginName);
                SoftideRestClient.getUserV2(context, jsonObject1);
            }
        } catch (JSONException e) {
            // A failing put throws before getUserV2 is called, so no request was sent and the
            // dialog is closed here.
            iRegView.dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Forwards the caller's values straight to AliFunction, without the checks or prefix trimming
     * that checkValidateNum applies.
     */
    public void register(String phone, String verificationCode, String regOrFor) {
        AliFunction.verCode(context, phone, verificationCode, regOrFor);
    }

    public void requestVerificationCode(String loginName, String regOrFor) {
        AliFunction.requestVerificationCode(context, loginName, regOrFor);
    }

    /**
     * Unlike checkValidateNum, this validates before showing the dialog, so its early returns need
     * no dismiss.
     */
    public void requestVerifyCode() {
        String loginName = iRegView.getLoginName();
        if (StringUtils.isEmpty(loginName)) {
            iRegView.showInfoToast("用户名为空！");
            return;
        }
        if (!CommonUtils.checkPhone2(context, loginName)) {
            iRegView.showInfoToast("请输入正确的手机号！");
            return;
        }
        iRegView.showLoadingDialog("");
        // The countdown starts before the request is sent, whatever its outcome.
        showCount();
        if (CommonUtils.checkSmart(context)) {
            if (11 == loginName.length() && CommonUtils.isHMPhoneLegal(loginName)) {
                loginName = loginName.substring(3);
            }
            LogUtil.e("++++" + loginName);
            AliFunction.getVerCodeV2(context, loginName);
        } else {
            getVerCodeV1(loginName);
        }
    }

    private void getVerCodeV1(String loginName) {
        // The reply is posted as event type 13, with status 0 on success and 1 on failure;
        // requestData passes it to disposeVerifyCode.
        micoUser.getVerifyCode(loginName, "YOUR_MICO_APP_ID", new MiCOCallBack() {

            @Override
            public void onSuccess(String response) {
                SoftideRestClient.sendEvent(13, 0, response);
            }

            @Override
            public void onFailure(int code, String message) {
                SoftideRestClient.sendEvent(13, 1, message);
            }
        });
    }

    private void disposeVerifyCode(Map<String, Object> maps) {
        // The status is cast to int, so the map must hold an Integer under "status".
        if ((int) maps.get("status") == 0) {
            iRegView.showSuccessToast("请求验证码成功！");
        } else {
            iRegView.showErrorToast("请求验证码失败！");
        }
    }

    /**
     * Handles event 14. A non-empty responseString is parsed as an AppUser, meaning the account
     * exists. In mode 0 an existing account blocks registration; in mode 1 a missing account
     * blocks the reset. Any other pendingCount value does nothing.
     */
    private void disposeUser(Map<String, Object> maps) {
        if ((int) maps.get("status") == 0) {
            AppUser appUser = null;
            if (!StringUtils.isEmpty((String) maps.get("responseString"))) {
                appUser = new Gson().fromJson((String) maps.get("responseString"), AppUser.class);
            }
            switch (AppConstants.pendingCount) {
                case 0:
                    if (appUser != null) {
                        iRegView.showInfoToast("该账号已经注册！");
                    } else {
                        checkVerifyCode(); //验证验证码是否正确
                    }
                    break;
                case 1:
                    if (appUser != null) {
                        checkVerifyCode();
                    } else {
                        iRegView.showInfoToast("该手机号未注册！");
                    }
                    break;
            }

        } else {
            iRegView.showErrorToast("请求失败，请稍后再次尝试！");
        }
    }

    //校验验证码是否正确
    public void checkVerifyCode() {
        final String name = iRegView.getLoginName();
        final String code = iRegView.getVerifyCode();
        // Sends the name and code currently in the view, not the trimmed loginName field. Success
        // with a token or clientid posts event 15 with status 0. If only one of those keys is
        // present, getString throws and the catch posts status 1 instead.
        micoUser.checkVerifyCode(name, code, "YOUR_MICO_APP_ID", new MiCOCallBack() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject res = new JSONObject(response);
                    if (res.has("token") || res.has("clientid")) {
                        SPUtils.put(context, "token", res.getString("token"));
                        SPUtils.put(context, "cliendid", res.getString("clientid"));
                        SoftideRestClient.sendEvent(15, 0, response);
                    } else {
                        SoftideRestClient.sendEvent(15, 1, response);
                    }
                } catch (Exception e) {
                    SoftideRestClient.sendEvent(15, 1, response);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                SoftideRestClient.sendEvent(15, 1, message);
            }
        });
    }

    //处理验证码校验结果
    public void disposeCheckVerifyCode(Map<String, Object> maps) {
        // Status 0 means the code was accepted: mode 0 goes on to create the account, and mode 1
        // goes to the password reset screen.
        if ((int) maps.get("status") == 0) {
            switch (AppConstants.pendingCount) {
                case 0:
                    //创建账户
                    saveUserInfo();
                    break;
                case 1:
                    //忘记密码 校验验证码成功跳转至重置密码界面
                    iRegView.forwardPassword();
                    break;
            }

        } else {
            iRegView.showErrorToast("验证码错误");
        }
    }

    //创建账户
    public void saveUserInfo() {
        try {
            // Builds a default profile: gender 0, today's date in yyyy-MM-dd as birth_date, height
            // 160 and weight 50.
            String login_name = iRegView.getLoginName();
            JSONObject obj = new JSONObject();
            obj.put("login_name", login_name);
            obj.put("gender", 0);
            String birthday = new DateTime().toString("yyyy-MM-dd");
            obj.put("birth_date", birthday);
            obj.put("height", 160);
            obj.put("weight", 50);
            SoftideRestClient.saveUserInfoV2(context, obj);
            // reg_name is stored as soon as the request is sent, before its result arrives as
            // event 16.
            SPUtils.put(context, "reg_name", login_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles event 16; only status 0 moves on to the password screen.
     */
    private void disposeSaveUserInfo(Map<String, Object> maps) {
        if ((int) maps.get("status") == 0) {
            iRegView.forwardPassword();
        } else {
            iRegView.showErrorToast("创建账户失败");
        }
    }

    public void requestData(MessageEvent responseBean) {
        Map<String, Object> maps;
        try {
            // The dialog is dismissed for every event, including types the switch ignores. A bad
            // cast or a missing status is caught below.
            maps = (Map<String, Object>) responseBean.getMessage();
            iRegView.dismissDialog();
            switch (responseBean.getEventType()) {
                case 13:
                    disposeVerifyCode(maps);
                    break;
                case 14:
                    disposeUser(maps);
                    break;
                case 15:
                    disposeCheckVerifyCode(maps);
                    break;
                case 16:
                    disposeSaveUserInfo(maps);
                    break;
                case 104:
                    disposeVerCodeV2(maps);
                    break;
                case 101:
                    disposeGetCodeV2(maps);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //校验验证码后台回服务器判断此用户是否已注册
    private void disposeVerCodeV2(Map<String, Object> maps) {
        try {
            if ((int) maps.get("status") == 0) {
                JSONObject obj = new JSONObject((String) maps.get("responseString"));
                // checkValidateNum has usually shortened loginName to 8 characters by now, so this
                // length check fails and the value stays as it is.
                if (11 == loginName.length() && CommonUtils.isHMPhoneLegal(loginName)) {
                    loginName = loginName.substring(3);
                }
                LogUtil.e("++++" + loginName);
                switch (AppConstants.pendingCount) {
                    case 0:
                        // In mode 0 only an unregistered number continues: the token is saved as
                        // alitoken and the number as reg_name2.
                        boolean isRegister = obj.getBoolean("is_register");
                        if (isRegister) {
                            iRegView.showErrorToast("该手机号已注册");
                        } else {
                            SPUtils.put(context, "alitoken", obj.getString("token"));
                            SPUtils.put(context, "reg_name2", loginName);
                            iRegView.forwardPassword();
                        }

                        break;
                    case 1:
                        boolean isRegister2 = obj.getBoolean("is_register");
                        // In mode 1 the number must already be registered; the token and number
                        // are saved as alitoken and loginname2.
                        if (isRegister2) {
                            //忘记密码 校验验证码成功跳转至重置密码界面
                            SPUtils.put(context, "alitoken", obj.getString("token"));
                            SPUtils.put(context, "loginname2", loginName);
                            iRegView.forwardPassword();
                        } else {
                            iRegView.showErrorToast("该手机号未注册");
                        }

                        break;
                }

            } else {
                // On failure, responseString holds the message text and is shown as it is.
                iRegView.showErrorToast((String) maps.get("responseString"));
            }
        } catch (JSONException e) {
            // Reached when responseString is not valid JSON or lacks is_register or token.
            iRegView.showErrorToast("网络开小差了");
            e.printStackTrace();
        }
    }

    //请求验证码v2
    private void disposeGetCodeV2(Map<String, Object> maps) {
        // Handles event 101; unlike event 13, the failure toast shows the server's own message.
        if ((int) maps.get("status") == 0) {
            iRegView.showSuccessToast("请求验证码成功！");
        } else {
            iRegView.showErrorToast((String) maps.get("responseString"));
        }
    }

    private void showCount() {
        try {
            // Clearing the flag keeps a finish from an earlier countdown from resetting the button
            // on the next onResume.
            endToTimer = false;
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimer() {
        // After this, the timer field is null, which the null check in onTick relies on.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    public void onResume() {
        try {
            // onFinish has already called initButton once; this repeats it when the screen
            // resumes, then clears the flag so it happens only once.
            if (endToTimer) {
                iRegView.initButton();
                endToTimer = false;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
