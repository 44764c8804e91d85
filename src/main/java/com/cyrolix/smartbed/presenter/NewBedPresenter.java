/*
 * Drives a screen that finds and binds a smart bed. onResume sends the Wi-Fi SSID and password out
 * with EasyLink and, after a 3-second countdown, starts an mDNS search for "_easylink._tcp.local."
 * services. Found devices and server replies come back as MessageEvent objects through
 * requestData, which routes each event type to a private handler that filters devices, continues
 * or retries binding, and updates the INewBedView. CommonUtils.checkSmart, read once in the
 * constructor, chooses between binding through AliFunction and binding through MiCODevice. The
 * fields bindBed, beds, hadPuase, hadStartMdns and showLoadDialog carry state between these
 * callbacks.
 */
package com.cyrolix.smartbed.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.CommonUtils;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.view.INewBedView;

import io.fog.callbacks.ManageDeviceCallBack;
import io.fog.fog2sdk.MiCODevice;
import io.fogcloud.easylink.api.EasyLink;
import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;
import io.fogcloud.fog_mdns.api.MDNS;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class NewBedPresenter {
    private INewBedView iNewBedView;
    private Context context;
    private MDNS mdns;//查找智能设备
    private String wifiPassword;
    private EasyLink elink;
    private MiCODevice micodev;
    /**
     * Set true by startMdns and cleared by onResume or a successful stop; stopEasyLink only stops
     * the search when it is true.
     */
    private boolean hadStartMdns = false;
    /**
     * Set by bindBed(), replaced by the server's reply in disposeBindFog, and passed to the view
     * as a JSON string once binding succeeds.
     */
    private JSONObject bindBed;//选择绑定的智能床
    /**
     * Set by stopEasyLink and cleared by onResume; while it is true, disposeFindBed drops incoming
     * search results.
     */
    private boolean hadPuase = false;
    /**
     * Stays true until the first non-empty device list arrives, so showLoadTips(0) is called at
     * most once per onResume.
     */
    private boolean showLoadDialog = true;
    /**
     * Stays null until the first search result; getBeds returns an empty array instead.
     */
    private JSONArray beds;//查找的智能床列表
    /**
     * When true, bindBed uses AliFunction, and requestData treats status 20002 as a token error
     * for every event type.
     */
    private boolean isNewGeneration = false;
    /**
     * Fires once, 3000 ms after start(); the 1000 ms ticks do nothing. stopEasyLink cancels it and
     * sets it to null.
     */
    private CountDownTimer cdt = new CountDownTimer(3000, 1000) {
        // 3秒后开始搜索设备
        public void onTick(long millisUntilFinished) {
        }
        public void onFinish() {
                startMdns();
        }
    };
    public NewBedPresenter(Context context, INewBedView iNewBedView, String wifiPassword) {
        this.context = context;
        this.iNewBedView = iNewBedView;
        this.wifiPassword = wifiPassword;
        this.mdns = new MDNS(context);
        this.elink = new EasyLink(context);
        this.isNewGeneration = CommonUtils.checkSmart(context);
        // Only the older device path uses micodev, so it stays null when isNewGeneration is true.
        if (!isNewGeneration) {
            this.micodev = new MiCODevice(context);
        }
        bindBed = new JSONObject();
    }
    public void startMdns() {
        hadStartMdns = true;
        mdns.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            public void onSuccess(int code, String message) {
                super.onSuccess(code, message);
                LogUtil.e("+++++ search device success" + code + "  " + message);
            }
            @Override
            public void onFailure(final int code, final String message) {
                super.onFailure(code, message);
                LogUtil.e("+++++ search device fail" + code + "  " + message);
            }
            @Override
            public void onDevicesFind(int i, JSONArray jsonArray) {
                super.onDevicesFind(i, jsonArray);
                // Forwards the found list as event 18, the type requestData routes to
                // disposeFindBed.
                SoftideRestClient.sendEvent(18, 0, jsonArray.toString());//发现设备
            }
        });
    }
    //用于界面显示时开启
    public void onResume() {
        // Resets the flags so each return to the screen starts a fresh search and shows the
        // loading tips again.
        hadPuase = false;
        hadStartMdns = false;
        iNewBedView.showLoadTips(1);
        showLoadDialog = true;
        // The context must be an Activity here, or the cast throws.
        String wifissid = CommonUtils.getWIFISSID((Activity) context);
        EasyLinkParams params = new EasyLinkParams();
        params.ssid = wifissid;
        params.password = wifiPassword;
        // 20 * 60 * 1000 gives 1,200,000, which is passed to runSecond unchanged.
        params.runSecond = 20 * 60 * 1000;
        params.sleeptime = 50;
        // A failure to start EasyLink is only printed, so the countdown that starts the search
        // still runs.
        try {
            elink.startEasyLink(params, new EasyLinkCallBack() {
                @Override
                public void onSuccess(int code, String message) {
                    LogUtil.d("+++++start easylink success" + code + message);
                }
                @Override
                public void onFailure(int code, String message) {
                    LogUtil.d("+++++start easylink fail" + code + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cdt.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Like the broadcast in onResume, but it takes the SSID from elink.getSSID(), uses a sleeptime
     * of 20 instead of 50, and leaves the flags and the countdown alone.
     */
    public void startEasyLink() {
        EasyLinkParams params = new EasyLinkParams();
        params.ssid = elink.getSSID();
        params.password = wifiPassword;
        params.runSecond = 20 * 60 * 1000;
        params.sleeptime = 20;
        elink.startEasyLink(params, new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                LogUtil.d("+++++start easylink success" + code + message);
            }
            @Override
            public void onFailure(int code, String message) {
                LogUtil.d("+++++start easylink fail" + code + message);
            }
        });
    }
    public void stopEasyLink() {
        // Raising the pause flag first makes disposeFindBed ignore any results that arrive while
        // the search is stopping.
        hadPuase = true;
        if (this.cdt != null) {
            this.cdt.cancel();
            this.cdt = null;
        }
        if (hadStartMdns) {
            stopMdns();
        }
        elink.stopEasyLink(new EasyLinkCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                LogUtil.d("+++++ stop easylink success " + code + "  " + message);
            }
            @Override
            public void onFailure(int code, String message) {
                LogUtil.d("+++++ stop easylink fail " + code + "  " + message);
            }
        });
    }
    public void stopMdns() {
        // hadStartMdns is cleared only in the success callback; after a failed stop it stays true.
        mdns.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                hadStartMdns = false;
                LogUtil.d("+++++ stop search device success " + message);
            }
            @Override
            public void onFailure(int code, String message) {
                LogUtil.d("+++++ stop search device fail " + message);
            }
        });
    }
    public void stopMdns2(final int flag) {
        // After a successful stop it sends event 58 with the given flag; requestData routes that
        // to diposeRestart, which starts the search again when the status is 0.
        mdns.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                hadStartMdns = false;
                LogUtil.d("+++++ stop search device success " + message);
                SoftideRestClient.sendEvent(58, flag, "");
            }
            @Override
            public void onFailure(int code, String message) {
                LogUtil.d("+++++ stop search device fail " + message);
            }
        });
    }
    //床的绑定设备
    public void bindBed(final JSONObject bed) {
        try {
            // Older devices report the result as event 19, with the second sendEvent argument
            // telling the outcomes apart: 0 means meta.code was 0, 2 means another code, 1 means
            // the reply could not be parsed or the call failed, and 3 means bed lacked IP or Port.
            iNewBedView.showLoadDialog("");
            bindBed = bed;
            if (isNewGeneration) {
                // The new-generation path sends the login name stored under "loginname2" together
                // with the bed's Devicename and sends no event here.
                AliFunction.bindBed(context, (String) SPUtils.get(context, "loginname2", ""), bed.getString("Devicename"));
            } else {
                micodev.bindDevice(bed.getString("IP"), bed.getString("Port"), new ManageDeviceCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The reply must be JSON with a "meta" object holding an integer
                            // "code"; anything else lands in the catch below.
                            JSONObject responseMeta = new JSONObject(response).getJSONObject("meta");
                            if (responseMeta.getInt("code") == 0) {
                                SoftideRestClient.sendEvent(19, 0, bed.toString());
                            } else {
                                SoftideRestClient.sendEvent(19, 2, response);
                            }
                        } catch (JSONException e) {
                            SoftideRestClient.sendEvent(19, 1, bed.toString());
                            LogUtil.e("error bind" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        SoftideRestClient.sendEvent(19, 1, bed.toString());//绑定出错
                        LogUtil.e("error bind:" + message);
                    }
                }, (String) SPUtils.get(context, "token", ""));
            }
        } catch (Exception e) {
            SoftideRestClient.sendEvent(19, 3, bed.toString());
            e.printStackTrace();
        }
    }
    public JSONArray getBeds() {
        // Never returns null, so callers can call length() right away.
        if (beds != null) {
            return beds;
        } else {
            return new JSONArray();
        }
    }
    private JSONArray skipBindingDevice(JSONArray result) {
        // Keeps only devices whose product field equals this generation's fixed value, with
        // duplicates removed. For example, two entries sharing a Devicename plus one with another
        // Productkey leave a single entry. An entry that throws JSONException is skipped, and the
        // loop goes on.
        JSONArray array = new JSONArray();
        LogUtil.e("++ 0" + result.toString());
        if (result != null) {
            for (int i = 0; i < result.length(); i++) {
                try {
                    JSONObject re = result.getJSONObject(i);
                    // checkSmart is called again for each entry instead of using isNewGeneration.
                    if (CommonUtils.checkSmart(context)) {
                        if (re.has("Productkey") && "a1ctlCvYIJ2".equals(re.getString("Productkey"))) {
                            if (!hadAddIn2(array, re)) {
                                array.put(re);
                            }
                        }
                    } else {
                        if (re.has("FogProductId") && "4964b084-b85e-11e6-9d95-00163e103941".equals(re.getString("FogProductId"))) {
                            if (!hadAddIn(array, re)) {
                                array.put(re);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.d("未被绑定的设备" + array);
        return array;
    }
    //按FogDeviceId去除重复设备
    private boolean hadAddIn(JSONArray array, JSONObject object) {
        // This is a linear scan, so filtering n devices costs up to n² comparisons. If either
        // object lacks FogDeviceId, get throws, the catch returns false, and the candidate is
        // added.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject re = array.getJSONObject(i);
                if (Objects.equals(re.get("FogDeviceId"), object.get("FogDeviceId"))) {
                    LogUtil.e("傻屌重复返回了1");
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    //按Devicename去除重复设备
    private boolean hadAddIn2(JSONArray array, JSONObject object) {
        // Works the same way as hadAddIn, but keys on Devicename and is used on the new-generation
        // path.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject re = array.getJSONObject(i);
                if (Objects.equals(re.get("Devicename"), object.get("Devicename"))) {
                    LogUtil.e("傻屌重复返回了2");
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    //设置wifi密码
    public void setWifiPassword(String password) {
        // Takes effect on the next onResume or startEasyLink; a broadcast already running keeps
        // the old password.
        this.wifiPassword = password;
    }
    //绑定到fog端
    private void disposeBindFog(Map<String, Object> map) {
        // On status 0, bindBed is replaced by the parsed reply, and its FogDeviceId is sent with
        // the "loginname" value to bindingBedV2, whose reply comes back as event 20. On other
        // statuses the search is stopped and restarted through stopMdns2(0). A missing status
        // makes the int cast throw, and requestData catches that.
        try {
            if (((int) map.get("status")) == 0) {//绑定成功，继续绑定到服务端
                bindBed = new JSONObject((String) map.get("responseString"));
                JSONObject params = new JSONObject();
                params.put("login_name", SPUtils.get(context, "loginname", ""));
                params.put("device_id", bindBed.getString("FogDeviceId"));
                SoftideRestClient.bindingBedV2(context, params);
            } else if (1 == (int) map.get("status")) {//网络出错
                iNewBedView.showErrorToast("网络貌似有点问题哦，请再试一遍");
                iNewBedView.dismissDialog();
                stopMdns2(0);
            } else {//服务器问题
                iNewBedView.showErrorToast("服务器开小差了，请再试一遍");
                iNewBedView.dismissDialog();
                stopMdns2(0);
            }
        } catch (JSONException e) {
            iNewBedView.dismissDialog();
            iNewBedView.showErrorToast("网络貌似有点问题哦，请再试一遍");
            e.printStackTrace();
        }
    }
    //查找智能床
    private void disposeFindBed(Map<String, Object> map) {
        // Each result replaces beds completely, so the list shows only the latest search.
        if (!hadPuase) {
            try {
                beds = skipBindingDevice(new JSONArray((String) map.get("responseString")));
                if (beds != null && beds.length() > 0 && showLoadDialog) {
                    iNewBedView.showLoadTips(0);
                    showLoadDialog = false;
                }
                LogUtil.d("+++++" + beds.length());
                iNewBedView.refreshNewBedList(beds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //绑定到服务端
    private void disposeBindBed(Map<String, Object> map) {
        // The dialog is closed before the status is checked, so it closes on success and on
        // failure.
        iNewBedView.dismissDialog();
        if ((int) map.get("status") == 0) {
            iNewBedView.forwardWhoSleep(bindBed.toString());
        } else {
            iNewBedView.showErrorToast("请检查您的网络连接！");
        }
    }
    private void disposeBindInfo2(Map<String, Object> map) {
        // Binding counts as complete only if the reply lists a device_id equal to bindBed's
        // Devicename. A reply of "null", an empty reply, or a list with no match shows the "bound
        // by someone else" dialog. Any exception, such as bindBed lacking Devicename, shows the
        // shorter "already bound" dialog.
        try {
            iNewBedView.dismissDialog();
            String res = bindBed.getString("Devicename");
            if (((int) map.get("status")) == 0) {
                if ((!((String) map.get("responseString")).equals("null")) && (!((String) map.get("responseString")).equals(""))) {
                    JSONArray array = new JSONArray((String) map.get("responseString"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (Objects.equals(res, object.getString("device_id"))) {
                            iNewBedView.forwardWhoSleep(bindBed.toString());
                            return;
                        }
                    }
                }
                iNewBedView.showWarmDialog("智能床已被他人绑定，\n需解绑并删除后才能重新绑定", "知道啦");
            } else {
                iNewBedView.showErrorToast("智能床绑定异常，请您重新绑定");
            }
        } catch (Exception e) {
            iNewBedView.showWarmDialog("智能床已被绑定", "知道啦");
            e.printStackTrace();
        }
    }
    private void disposeLogin(Map<String, Object> map) {
        // Any status other than 0 sends the user to log in; status 0 does nothing.
        if (((int) map.get("status")) != 0) {
            iNewBedView.forwardLogin();
        }
    }
    private void diposeRestart(Map<String, Object> map) {
        // Reached through event 58 from stopMdns2, so a failed bind leads to a new search.
        if (((int) map.get("status")) == 0) {
            startMdns();
        }
    }
    private void disposeBindBed2(Map<String, Object> map) {
        // Status 10008 keeps the loading dialog open because another request follows; every other
        // status closes it first.
        if (10008 != ((int) map.get("status"))) {
            iNewBedView.dismissDialog();
        }
        switch ((int) map.get("status")) {
            case 0://绑定成功
                iNewBedView.forwardWhoSleep(bindBed.toString());
                try {
                    // The bound bed's IP is saved under "deviceip2"; if bindBed has no IP, only
                    // the save is skipped, and the forward above has already happened.
                    SPUtils.put(context, "deviceip2", bindBed.getString("IP"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1://绑定异常
                iNewBedView.showErrorToast((String) map.get("responseString"));
                break;
            case 10008://查询绑定信息
                // Checks which devices this login already has bound, again using the "loginname2"
                // value.
                AliFunction.requestBindInfo(context, (String) SPUtils.get(context, "loginname2", ""));
                break;
            default:
                iNewBedView.showErrorToast("请检查您的网络连接！");
                break;
        }
    }
    public void requestData(MessageEvent event) {
        try {
            // The cast is unchecked, so a message that is not a Map fails here and is swallowed by
            // the catch below.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            if (isNewGeneration) {
                // For new-generation devices this check runs before the dispatch, so a 20002
                // status is handled as a token error whatever the event type.
                if (20002 == ((int) map.get("status"))) {
                    iNewBedView.showTokenError();
                    return;
                }
            }
            switch (event.getEventType()) {
                case 18://找智能床
                    disposeFindBed(map);
                    break;
                case 19://绑定fog端
                    disposeBindFog(map);
                    break;
                case 20://绑定服务端
                    disposeBindBed(map);
                    break;
                case 58:
                    diposeRestart(map);
                    break;
                case -28://登录状态
                    disposeLogin(map);
                    break;
                case 109:
                    disposeBindBed2(map);
                    break;
                case 111:
                    disposeBindInfo2(map);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Every handler error ends here and is only printed, so the view gets no notice of it.
            e.printStackTrace();
        }
    }
    public void stop() {
        // Only drops the SDK references without calling their stop methods; call stopEasyLink
        // first if the broadcast or search is still running.
        if (mdns != null) {
            mdns = null;
        }
        if (elink != null) {
            elink = null;
        }
        if (micodev != null) {
            micodev = null;
        }
    }
    public boolean back() {
        // Always returns true. If results never arrived, it makes the same showLoadTips(0) call
        // that disposeFindBed makes on the first non-empty list.
        if (showLoadDialog) {
            iNewBedView.showLoadTips(0);
        }
        return true;
    }
    public boolean getshowLoadDialog() {
        return showLoadDialog;
    }
    public void setShowLoadDialog(boolean value) {
        this.showLoadDialog = value;
    }
    public void clearSP() {
        // Delegates to CommonUtils.cleanMessage with this presenter's context.
        CommonUtils.cleanMessage(context);
    }
}
