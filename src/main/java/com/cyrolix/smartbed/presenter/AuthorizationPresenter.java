/*
 * Validates the phone number entered in the view and sends it to one of two backends. The results
 * come back asynchronously and are shown as dialogs or toasts. The old authorization path chains
 * two MiCODevice calls: it fetches a share verification code, then the device info, and only then
 * posts the request with both values. Results arrive later as MessageEvent objects in requestData,
 * which dispatches by event type to disposeTrackApply or disposeAuthorizeApply. The loading dialog
 * shown in apply is dismissed there or directly in the MiCODevice failure callbacks.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.CommonUtils;
import unnamed.AppConstants;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.IAuthorizationView;

import io.fog.callbacks.ManageDeviceCallBack;
import io.fog.callbacks.MiCOCallBack;
import io.fog.fog2sdk.MiCODevice;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * Sends a tracking or an authorization request for a phone number. AppConstants.pendingFlag picks the
 * request, and CommonUtils.checkSmart picks the backend.
 */
public class AuthorizationPresenter {

    private IAuthorizationView iAuthorizationView;

    private Context context;

    /**
     * Replaced with a fresh instance in the old authorization path. The nested callbacks then use
     * that field.
     */
    private MiCODevice micodev;

    /**
     * Read once in the constructor. The same value decides both the request backend and whether
     * requestData checks for status 20002.
     */
    private boolean newGeneration = false;

    public AuthorizationPresenter(Context context, IAuthorizationView iAuthorizationView)  {

        this.context = context;
        this.iAuthorizationView = iAuthorizationView;
        micodev = new MiCODevice(context);
        newGeneration = CommonUtils.checkSmart(context);
    }

    /**
     * 请求追踪/授权
     */
    public void apply() {
        try{
            String strPhone = iAuthorizationView.getPhone();
            // Both validation failures return before the loading dialog is shown, so nothing needs
            // dismissing.
            if (StringUtils.isEmpty(strPhone)){
                iAuthorizationView.showInfoToast("账号为空!");
                return;
            }
            if (!CommonUtils.checkPhone2(context,strPhone))
            {
                iAuthorizationView.showInfoToast("请输入正确的手机号！");
                return;
            }

            iAuthorizationView.showLoadingDialog();
            // Only flags 0 and 1 send anything; any other value just leaves the dialog shown.
            switch (AppConstants.pendingFlag) {
                case 0:
                    if(newGeneration){
                        // An 11-digit number that passes isHMPhoneLegal loses its first three
                        // characters before sending, so an 11-character input becomes its last 8
                        // characters.
                        if(11==strPhone.length()&&CommonUtils.isHMPhoneLegal(strPhone))
                            strPhone=strPhone.substring(3);
                        // The new backend identifies the applicant by loginname2, while the old
                        // path uses loginname.
                        String loginname2 = (String)SPUtils.get(context,"loginname2","");
                        LogUtil.e("++++"+strPhone);
                        AliFunction.requestTrack(context,loginname2,strPhone);

                    }else{
                        // 申请方的id
                        // 被申请方的id
                        JSONObject jsonObject = new JSONObject();
                        // JSONObject.put may throw JSONException, which the catch at the end of
                        // apply handles.
                        jsonObject.put("apply_account",(String) SPUtils.get(context,"loginname",""));
                        jsonObject.put("reply_account", strPhone);
                        SoftideRestClient.trackApplyV2(context, jsonObject);
                    }
                    break;
                case 1:
                    if(newGeneration){
                        if(11==strPhone.length()&&CommonUtils.isHMPhoneLegal(strPhone))
                            strPhone=strPhone.substring(3);
                        String loginname2 = (String)SPUtils.get(context,"loginname2","");
                        LogUtil.e("++++"+strPhone);
                        AliFunction.requestAuthorization(context,loginname2,strPhone);
                    }else{
                        micodev = new MiCODevice(context);
                        // Step one: fetch the share verification code for the stored device id,
                        // using the stored token.
                        micodev.getShareVerCode((String) SPUtils.get(context,"deviceid",""), new ManageDeviceCallBack() {
                            @Override
                            public void onSuccess(String responseString) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseString);
                                    // Declared final so the inner MiCOCallBack can capture it for
                                    // the request built in step two.
                                    final String vercode = jsonObject.getJSONObject("data").getString("vercode");

                                    // Step two runs only after the code arrives, because the
                                    // request needs both vercode and devicepw.
                                    micodev.getDeviceInfo((String) SPUtils.get(context,"deviceid",""), new MiCOCallBack() {
                                        @Override
                                        public void onSuccess(String responseString) {
                                            // 申请方的id
                                            // 被申请方的id
                                            // 授权验证码
                                            // 设备id
                                            // 设备密码
                                            try {
                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("apply_account",(String) SPUtils.get(context,"loginname",""));
                                                // Reads the phone from the view again when this
                                                // callback runs. It is not trimmed, since trimming
                                                // happens only in the newGeneration branch.
                                                jsonObject.put("reply_account",iAuthorizationView.getPhone());
                                                jsonObject.put("shareVerCode",vercode);
                                                jsonObject.put("device_id",SPUtils.get(context,"deviceid",""));
                                                jsonObject.put("devicepw",new JSONObject(responseString).getJSONObject("data").getString("devicepw"));
                                                SoftideRestClient.authorizeApplyV2(context, jsonObject);
                                            } catch (Exception e) {
                                                // Reports the failure with event type 29, the type
                                                // that requestData routes to disposeAuthorizeApply.
                                                SoftideRestClient.sendEvent(29, 1, "授权申请发送有误！");
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int i, String s) {
                                            // No result event follows a failure here, so the
                                            // dialog is dismissed directly.
                                            iAuthorizationView.dismissDialog();
                                            iAuthorizationView.hintGetDeviceInfo();
                                        }
                                    }, String.valueOf(SPUtils.get(context,"token","")));
                                } catch (JSONException e) {
                                    SoftideRestClient.sendEvent(29, 1, "授权申请发送有误！");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                iAuthorizationView.dismissDialog();
                                iAuthorizationView.hintGetShareVerCode();
                            }
                        },(String) SPUtils.get(context,"token",""));
                    }

                    break;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 处理追踪申请返回数据
     *
     * @param map 消息内容
     */
    public void disposeTrackApply(Map<String, Object> map) {
        // Status 0 means success, 2 a network problem, and 1 shows the responseString text. Any
        // other value gives the error dialog. A missing status makes the int cast throw, which
        // requestData catches.
        if (((int) map.get("status")) == 0) {
            iAuthorizationView.showSuccessDialog("监测申请发送成功！");
        } else if(2 == ((int) map.get("status"))) {
            iAuthorizationView.showInfoToast("网络开小差了");
        } else if(1 == ((int) map.get("status"))){
            iAuthorizationView.showInfoToast((String) map.get("responseString"));
        } else{
            iAuthorizationView.showErrorDialog("监测申请发送失败！");
        }
    }

    /**
     * 处理授权申请返回数据
     *
     * @param map 消息内容
     */
    public void disposeAuthorizeApply(Map<String, Object> map) {
        // Unlike tracking, status 1 has no branch of its own and falls through to the error
        // dialog.
        if (((int) map.get("status")) == 0) {
            iAuthorizationView.showSuccessDialog("授权申请发送成功！");
        } else if(2 == ((int) map.get("status")))
            iAuthorizationView.showInfoToast("网络开小差了");
        else {iAuthorizationView.showErrorDialog("授权申请发送失败！");}

    }

    public void clearSP(){
        CommonUtils.cleanMessage(context);
    }

    /**
     * 处理接收到的订阅内容
     * @param msg 消息事件
     */
    public void requestData(MessageEvent msg) {
        // Dismissed before the map is read, so a malformed message still closes the loading
        // dialog.
        iAuthorizationView.dismissDialog();
        try {
            Map<String, Object> map = (Map<String,Object>) msg.getMessage();
            if(newGeneration){
                // Status 20002 is checked only for the new backend. The return skips the type
                // dispatch entirely.
                if(20002 == ((int) map.get("status"))){
                    iAuthorizationView.showTokenError();
                    return;
                }
            }

            // Types 29 and 128 are authorization results and 30 and 127 are tracking results.
            // Other types are ignored.
            switch (msg.getEventType()) {
                case 29:
                case 128:
                    disposeAuthorizeApply(map);
                    break;
                case 30:
                case 127:
                    disposeTrackApply(map);
                    break;
            }
        } catch (Exception e) {
            // Cast or null errors from unexpected message contents are printed and swallowed.
            e.printStackTrace();
        }
    }

}
