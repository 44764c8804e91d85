/*
 * Backs the settings screen: it shows the hardware version and key-vibration switch, clears the
 * account binding, logs the user out, and handles results delivered as MessageEvents. The
 * constructor decides once, through CommonUtils.checkSmart, whether the bed is new-generation and
 * builds only the matching Realm-backed model; that flag then picks the branch in onResume and
 * enables the token check in requestData. Requests go out through AliFunction, and replies handed
 * to requestData are routed by event type to disposeCLEARACCOUNT or disposeAppBedInfo2. The Realm
 * instance opened in the constructor stays open until closeRealm is called.
 */
package com.cyrolix.smartbed.presenter;

import android.app.NotificationManager;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.cyrolix.smartbed.biz.AppBedInfoModel;
import com.cyrolix.smartbed.biz.v2.AppBedInfo2Model;
import com.cyrolix.smartbed.entity.AppBedInfo;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.TagAliasOperatorHelper;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.ISettingView;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class SettingPresenter {
    private ISettingView iSettingView;

    private Context context;
    /**
     * Opened with Realm.getDefaultInstance in the constructor, given to whichever model is built,
     * wiped by exit and released by closeRealm.
     */
    private Realm realm;

    /**
     * Built only for older beds; stays null when isNewGeneration is true.
     */
    private AppBedInfoModel appBedInfoModel;

    //适配多代床
    private boolean isNewGeneration;

    /**
     * Built only when isNewGeneration is true; stays null otherwise.
     */
    private AppBedInfo2Model appBedInfo2Model;

    public SettingPresenter(Context context, ISettingView iSettingView) {
        this.context = context;
        this.iSettingView = iSettingView;
        realm = Realm.getDefaultInstance();
        // Evaluated once, so the model choice is fixed for this presenter; clearAccount calls
        // CommonUtils.checkSmart again instead of reading this field.
        isNewGeneration = CommonUtils.checkSmart(context);
        if (isNewGeneration) {
            appBedInfo2Model = new AppBedInfo2Model(realm);
        } else {
            appBedInfoModel = new AppBedInfoModel(realm);
        }
    }

    private void showLoadDialog() {
        // Failures from the view are printed and ignored, so clearAccount still sends its logout
        // request.
        try {
            iSettingView.showLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (isNewGeneration) {
            //新代床逻辑
            if (appBedInfo2Model.getAppBedInfo2() == null) {
                iSettingView.setHardwareVersion("");
            } else {
                AliFunction.requestBedInfo(context, (String) SPUtils.get(context, "deviceid2", ""));
            }
        } else {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            if (appBedInfo == null) {
                iSettingView.setHardwareVersion("1.1");
            } else {
                // A stored version from 12 to 99 is read as two digits: 23 gives n = 3 and m = (23
                // - 3) / 10 = 2, shown as "2.3", and 20 shows "2.0"; 11 or less, 100 and above,
                // and missing info all show "1.1".
                int version = appBedInfo.getVersion();
                if (version > 11 && version < 100) {
                    int n = version % 10;
                    int m = (version - n) / 10;
                    iSettingView.setHardwareVersion(m + "." + n);
                } else {
                    iSettingView.setHardwareVersion("1.1");
                }
            }
        }


        //按键震动
        if ((Boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            iSettingView.setVibrate(true);
        } else {
            iSettingView.setVibrate(false);
        }
    }

    /**
     * 清除绑定信息
     */
    public void clearAccount() {
        // Picks the kept login name for the bed generation, shows the loading dialog and sends the
        // logout; event 159 in requestData later dismisses the dialog and reports the outcome.
        if (CommonUtils.checkSmart(context)) {
            String loginname2 = (String) SPUtils.get(context, "LOGINNAME2keep", "");
            showLoadDialog();
            AliFunction.logout(context, loginname2);
        } else {
            String loginname1 = (String) SPUtils.get(context, "LOGINNAME1keep", "");
            showLoadDialog();
            AliFunction.logout(context, loginname1);
        }
    }

    public void showHardwareVersion() {
        // Uses the older-bed model with the same two-digit decoding as onResume, so a stored 31
        // shows "3.1".
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
        if (appBedInfo == null) {
            iSettingView.setHardwareVersion("1.1");
        } else {
            int version = appBedInfo.getVersion();
            if (version > 11 && version < 100) {
                int n = version % 10;
                int m = (version - n) / 10;
                iSettingView.setHardwareVersion(m + "." + n);
            } else {
                iSettingView.setHardwareVersion("1.1");
            }
        }

    }

    /**
     * 退出登录
     */
    public void exit() {
        //友盟统计--退出登录
        try {
            // Analytics sign-off and the Realm wipe share one try; each later clean-up step has
            // its own try, so a failure in one still lets the rest run.
            MobclickAgent.onProfileSignOff();
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        //取消极光绑定
        try {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = "";
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
            // An empty alias with ACTION_DELETE asks TagAliasOperatorHelper to remove the push
            // alias; the same block runs again after the preference removals.
            TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除通知
        try {
            NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notifications this app has posted, then clears JPush's local and
            // displayed notifications.
            nMgr.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JPushInterface.clearLocalNotifications(context.getApplicationContext());
            JPushInterface.clearAllNotifications(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //清除跟个人信息相关的所有sp
        SPUtils.remove(context, "auto_update");
        SPUtils.remove(context, "date");
        // Removing "deviceid" and "is_bind_bed" means the bed-control presenter afterwards shows
        // its no-device hint and sends no instructions.
        SPUtils.remove(context, "deviceid");
        SPUtils.remove(context, "devicepw");
        SPUtils.remove(context, "loginname");
        SPUtils.remove(context, "cliendid");
        SPUtils.remove(context, "token");
        SPUtils.remove(context, "is_key_vibrate");
        SPUtils.remove(context, "is_bind_bed");
        SPUtils.remove(context, "time");
        SPUtils.remove(context, "speed");
        SPUtils.remove(context, "bed_type");
        SPUtils.remove(context, "bed_side");
        SPUtils.remove(context, "anti_snore");
        SPUtils.remove(context, "lamp");
        SPUtils.remove(context, "mail_number");
        SPUtils.remove(context, "point_number");
        SPUtils.remove(context, "version");
        SPUtils.remove(context, "nobedlogin");
        SPUtils.remove(context, "day");
        SPUtils.remove(context, "month");
        SPUtils.remove(context, "week");

        //取消极光绑定
        try {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = "";
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
            TagAliasOperatorHelper.getInstance().handleAction(context.getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //阿里同步
        SPUtils.remove(context, "alitoken");
        // Keys ending in 2 belong to the new-generation account and bed, cleared alongside the
        // older keys so either generation starts empty at the next login.
        SPUtils.remove(context, "loginname2");
        SPUtils.remove(context, "pwd2");
        SPUtils.remove(context, "deviceid2");
        SPUtils.remove(context, "deviceip2");
        SPUtils.remove(context, "is_bind_bed2");
        SPUtils.remove(context, "hardversion2");
        SPUtils.remove(context, "softversion2");
        SPUtils.remove(context, "time2");
        SPUtils.remove(context, "speed2");
        SPUtils.remove(context, "bedtype2");
        SPUtils.remove(context, "fromlogin2");
        //扫码绑定
        SPUtils.remove(context, "scan_id");
        SPUtils.remove(context, "isronghua");
        SPUtils.remove(context, "sleepdate");
        SPUtils.remove(context, "dayselect");
        SPUtils.remove(context, "monthselect");
        SPUtils.remove(context, "daysleep");
        SPUtils.remove(context, "monthsleep");
        //跟客服绑定
        SPUtils.remove(context, "logined");
        SPUtils.remove(context, "userid");

        //标识退出登录
        SPUtils.put(context, "head_sign", String.valueOf(System.currentTimeMillis()));

        //退出登录(环信)
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {
                LogUtil.e("chat logout success");
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.e("chat logout " + " code:" + code + ",   error:" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

        //跳到登录界面
        iSettingView.forwardLogin();
    }

    public void closeRealm() {
        // After closing, the model built on this instance is no longer usable, so this belongs at
        // the end of the screen's life.
        if (realm != null) {
            realm.close();
        }

    }

    public void saveVibrateStatus(boolean isButtonVibrate) {
        // Writes the key that onResume reads back and that the bed-control presenter's isOk checks
        // before vibrating.
        if (isButtonVibrate) {
            SPUtils.put(context, "is_key_vibrate", true);
        } else {
            SPUtils.put(context, "is_key_vibrate", false);
        }
    }

    public void cleanMessage() {
        CommonUtils.cleanMessage(context);
    }

    @SuppressWarnings("unchecked")
    public void requestData(MessageEvent event) {
        try {
            // The payload must be a map holding an int "status"; a missing status or a wrong type
            // throws and is printed by the outer catch, dropping the event.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            if (isNewGeneration) {
                //token验证客户端处理
                if (20002 == (int) map.get("status")) {
                    iSettingView.dismissDialog();
                    iSettingView.showTokenError();
                    return;
                }
            }
            // Unknown event types are ignored; only 159 dismisses the dialog opened by
            // clearAccount.
            switch (event.getEventType()) {
                case 159://清除绑定信息
                    iSettingView.dismissDialog();
                    disposeCLEARACCOUNT(map);
                    break;
                case 120://获取床
                    disposeAppBedInfo2(map);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeCLEARACCOUNT(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            // Status 0 reports success, 1 shows the server's responseString, 2 shows a fixed
            // network-error message; any other status does nothing.
            switch (status) {
                case 1:
                    iSettingView.showErrorToast((String) map.get("responseString"));
                    break;
                case 2:
                    iSettingView.showErrorToast("网络开小差了");
                    break;
                case 0:
                    iSettingView.clearAccountSuccess();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeAppBedInfo2(Map<String, Object> map) {
        try {
            int status = (int) map.get("status");
            // Status 1 or 2 blanks the version; status 0 parses responseString as JSON and shows
            // its "wifi_version", blanking on a parse error or a missing key, since getString
            // throws JSONException then.
            switch (status) {
                case 1:
                case 2:
                    iSettingView.setHardwareVersion("");
                    break;
                case 0:
                    try {
                        JSONObject deviceobject = new JSONObject((String) map.get("responseString"));
                        iSettingView.setHardwareVersion(deviceobject.getString("wifi_version"));
                    } catch (JSONException e) {
                        iSettingView.setHardwareVersion("");
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
