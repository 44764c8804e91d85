/*
 * Pairs a smart bed with the phone: it sends the Wi-Fi credentials over EasyLink, looks for
 * devices with an mDNS search, and binds a chosen device either through the local device client
 * or, in product-key mode, through a cloud bind call. Work is started here and results come back
 * as numbered message events, which onMessage dispatches by type to the on* handlers that update
 * the BindDeviceView. Fields carry state between the steps: deviceInfo holds the device through
 * the bind, login and bound-check steps, while stopped, searching and firstRun track the search
 * cycle. startEasyLink must run first; it schedules the first search three seconds later, and
 * stopEasyLink cancels all of it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.cyrolix.smartbed.entity.MessageEvent;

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

public class DeviceBinder {
    public Context context;
    public MiCODevice bindClient;
    public JSONArray devices;
    public EasyLink easyLinkClient;
    /**
     * True until the first non-empty filtered list arrives after startEasyLink; onDeviceList then
     * shows loading state 0 once and clears it, and onBack checks it before showing that state.
     */
    public boolean firstRun = true;
    /**
     * Fixed at construction; bindDevice uses it to choose the cloud bind over the local client,
     * and onMessage uses it to enable the 20002 relogin check.
     */
    public boolean isProductKeyMode = false;
    /**
     * The device being bound: set by bindDevice, replaced by the parsed reply in onLoginResponse,
     * and read by the later handlers to open the next screen or store its IP.
     */
    public JSONObject deviceInfo;
    public MDNS mdnsSearcher;
    /**
     * Set when a search starts and cleared only when a stop succeeds, so stopEasyLink skips
     * stopSearch when no search is running.
     */
    public boolean searching = false;
    /**
     * Counts down three seconds in one-second ticks, then starts the mDNS search, so EasyLink runs
     * for a while before the first search; onTick does nothing.
     */
    public CountDownTimer searchTimer = new CountDownTimer(3000L, 1000L) {
        public void onTick(long l) {
        }

        public void onFinish() {
            DeviceBinder.this.startSearch();
        }
    };
    /**
     * Set by stopEasyLink and cleared by startEasyLink; while it is set, onDeviceList drops device
     * lists that still arrive.
     */
    public boolean stopped = false;
    public String password;
    public BindDeviceView view;

    /**
     * Handles event 111. A non-zero status is an error; otherwise the reply is parsed as an array
     * of bindings, and if any entry's device_id equals the bed's Devicename the bed is opened. An
     * empty or literal "null" reply, or no match, shows the bound-by-someone-else dialog; any
     * exception, including a missing Devicename, shows the second dialog.
     */
    public final void onCheckBound(Map<String, Object> map) {
        try {
            this.view.hideLoading();
            String deviceName = this.deviceInfo.getString("Devicename");
            if (((Integer) map.get("status")).intValue() != 0) {
                this.view.showError("智能床绑定异常，请您重新绑定");
                return;
            }
            if (!((String) map.get("responseString")).equals("null") && !((String) map.get("responseString")).equals("")) {
                JSONArray boundDevices = new JSONArray((String) map.get("responseString"));
                for (int i = 0; i < boundDevices.length(); i++) {
                    if (Objects.equals(deviceName, boundDevices.getJSONObject(i).getString("device_id"))) {
                        this.view.openWhoSleep(this.deviceInfo.toString());
                        return;
                    }
                }
            }
            this.view.showDialog("智能床已被他人绑定，\n需解绑并删除后才能重新绑定", this.context.getResources().getString(R.string.know));
        } catch (Exception e) {
            this.view.showDialog("智能床已被绑定", this.context.getResources().getString(R.string.know));
            e.printStackTrace();
        }
    }

    /**
     * Handles event 19. On status 0 the response is parsed as the device JSON and its FogDeviceId
     * is sent with the stored login name to the cloud bind call; on any other status the loading
     * is hidden and the search is stopped.
     */
    public final void onLoginResponse(Map<String, Object> map) {
        try {
            if (((Integer) map.get("status")).intValue() == 0) {
                this.deviceInfo = new JSONObject((String) map.get("responseString"));
                JSONObject bindRequest = new JSONObject();
                bindRequest.put("login_name", SpUtils.get(this.context, "loginname", ""));
                bindRequest.put("device_id", this.deviceInfo.getString("FogDeviceId"));
                CloudApi.postUserBind(this.context, bindRequest);
            } else if (1 == ((Integer) map.get("status")).intValue()) {
                this.view.showError("网络貌似有点问题哦，请再试一遍");
                this.view.hideLoading();
                // Stopping with code 0 posts event 58 once the stop succeeds; onMessage routes
                // event 58 to onSearchResult, which starts a new search on status 0.
                stopSearchAndReport(0);
            } else {
                this.view.showError("服务器开小差了，请再试一遍");
                this.view.hideLoading();
                stopSearchAndReport(0);
            }
        } catch (JSONException e) {
            this.view.hideLoading();
            this.view.showError("网络貌似有点问题哦，请再试一遍");
            e.printStackTrace();
        }
    }

    /**
     * Handles event 109. Status 10008 keeps the loading shown and requests the bind information
     * again for the stored login name; every other status hides the loading first.
     */
    public final void onBindResponse(Map<String, Object> map) {
        if (10008 != ((Integer) map.get("status")).intValue()) {
            this.view.hideLoading();
        }
        switch (((Integer) map.get("status")).intValue()) {
            case 0:
                // The next screen opens before the IP is stored, so a device JSON without IP still
                // navigates and only skips saving it.
                this.view.openWhoSleep(this.deviceInfo.toString());
                try {
                    SpUtils.put(this.context, "deviceip2", this.deviceInfo.getString("IP"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                // Status 1 shows the server's response text itself as the error.
                this.view.showError((String) map.get("responseString"));
                return;
            default:
                if (10008 == ((Integer) map.get("status")).intValue()) {
                    AliFunction.requestBindInfo(this.context, (String) SpUtils.get(this.context, "loginname2", ""));
                    return;
                }
                this.view.showError("请检查您的网络连接！");
                return;
        }
    }

    /**
     * Handles event 20: opens the device on status 0, otherwise shows a network error; the loading
     * is hidden in both cases.
     */
    public final void onAddResult(Map<String, Object> map) {
        this.view.hideLoading();
        if (((Integer) map.get("status")).intValue() == 0) {
            this.view.openWhoSleep(this.deviceInfo.toString());
        } else {
            this.view.showError("请检查您的网络连接！");
        }
    }

    /**
     * Handles event 18, which startSearch posts for each mDNS result. Each list is filtered,
     * stored and passed to the view, even when empty, so each result replaces the previous one.
     */
    public final void onDeviceList(Map<String, Object> map) {
        if (!this.stopped) {
            try {
                JSONArray filterDevices = filterDevices(new JSONArray((String) map.get("responseString")));
                this.devices = filterDevices;
                // Only the first non-empty list after a start switches the view to loading state
                // 0; firstRun then stays false until startEasyLink resets it.
                if (filterDevices != null && filterDevices.length() > 0 && this.firstRun) {
                    this.view.showLoadingState(0);
                    this.firstRun = false;
                }
                Logger.debug("+++++" + this.devices.length());
                this.view.onBedList(this.devices);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Restarts the mDNS search once the previous one has stopped successfully.
    public final void onSearchResult(Map<String, Object> map) {
        if (((Integer) map.get("status")).intValue() == 0) {
            startSearch();
        }
    }

    /**
     * Handles event -28: any non-zero status sends the user back to login.
     */
    public final void onErrorStatus(Map<String, Object> map) {
        if (((Integer) map.get("status")).intValue() != 0) {
            this.view.openLoginNew();
        }
    }

    /**
     * Never returns null, so callers get an empty array before the first search result arrives.
     */
    public JSONArray getDevices() {
        JSONArray jSONArray = this.devices;
        return jSONArray != null ? jSONArray : new JSONArray();
    }

    public boolean isFirstRun() {
        return this.firstRun;
    }

    /**
     * Linear scan comparing FogDeviceId with Objects.equals. A missing key on either object makes
     * get throw, which is caught and reported as not found, so filterDevices still adds that
     * device.
     */
    public final boolean containsFogDevice(JSONArray list, JSONObject device) {
        try {
            for (int i = 0; i < list.length(); i++) {
                if (Objects.equals(list.getJSONObject(i).get("FogDeviceId"), device.get("FogDeviceId"))) {
                    Logger.info("傻屌重复返回了1");
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same scan as containsFogDevice, but keyed on Devicename; used for product-key filtering.
     */
    public final boolean containsDeviceName(JSONArray list, JSONObject device) {
        try {
            for (int i = 0; i < list.length(); i++) {
                if (Objects.equals(list.getJSONObject(i).get("Devicename"), device.get("Devicename"))) {
                    Logger.info("傻屌重复返回了2");
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The local bind client is only created outside product-key mode; in that mode bindClient
     * stays null and bindDevice takes the cloud path. deviceInfo starts as an empty object.
     */
    public DeviceBinder(Context context, BindDeviceView bindDeviceView, String password) {
        this.view = bindDeviceView;
        this.context = context;
        this.password = password;
        this.mdnsSearcher = new MDNS(context);
        this.easyLinkClient = new EasyLink(context);
        boolean usesProductKey = CommonUtils.usesProductKey(context);
        this.isProductKeyMode = usesProductKey;
        if (!usesProductKey) {
            this.bindClient = new MiCODevice(context);
        }
        this.deviceInfo = new JSONObject();
    }

    /**
     * Resets the cycle flags so results are accepted again and the first list counts as new,
     * starts EasyLink with the current Wi-Fi SSID and stored password, then arms the three-second
     * search timer. The context must be an Activity for the SSID cast; exceptions from the
     * EasyLink start and from the timer start are caught and printed.
     */
    public void startEasyLink() {
        this.stopped = false;
        this.searching = false;
        this.view.showLoadingState(1);
        this.firstRun = true;
        String wifiSsid = CommonUtils.getWifiSsid((Activity) this.context);
        EasyLinkParams easyLinkConfig = new EasyLinkParams();
        easyLinkConfig.ssid = wifiSsid;
        easyLinkConfig.password = this.password;
        Logger.info("+++++++++++");
        easyLinkConfig.runSecond = 1200000;
        easyLinkConfig.sleeptime = 50;
        try {
            this.easyLinkClient.startEasyLink(easyLinkConfig, new EasyLinkCallBack() {
                public void onSuccess(int i, String str) {
                    Logger.debug("+++++start easylink success" + i + str);
                }

                public void onFailure(int i, String str) {
                    Logger.debug("+++++start easylink fail" + i + str);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.searchTimer.start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void stopEasyLink() {
        // Set first, so onDeviceList ignores any list that arrives while the stop is under way.
        this.stopped = true;
        CountDownTimer countDownTimer = this.searchTimer;
        if (countDownTimer != null) {
            // Cancelled before stopping the search, so a pending onFinish cannot start a new
            // search after the stop. The timer is kept, so the next start runs it again.
            countDownTimer.cancel();
        }
        if (this.searching) {
            stopSearch();
        }
        this.easyLinkClient.stopEasyLink(new EasyLinkCallBack() {
            public void onFailure(int i, String str) {
                Logger.debug("+++++ stop easylink fail " + i + "  " + str);
            }

            public void onSuccess(int i, String str) {
                Logger.debug("+++++ stop easylink success " + i + "  " + str);
            }
        });
    }

    /**
     * Starts EasyLink again with the SSID the EasyLink client reports and a sleeptime of 20
     * instead of 50; unlike startEasyLink it neither resets the flags nor arms the search timer.
     */
    public void restartEasyLink() {
        EasyLinkParams easyLinkConfig = new EasyLinkParams();
        easyLinkConfig.ssid = this.easyLinkClient.getSSID();
        easyLinkConfig.password = this.password;
        easyLinkConfig.runSecond = 1200000;
        easyLinkConfig.sleeptime = 20;
        this.easyLinkClient.startEasyLink(easyLinkConfig, new EasyLinkCallBack() {
            public void onSuccess(int i, String str) {
                Logger.debug("+++++start easylink success" + i + str);
            }

            public void onFailure(int i, String str) {
                Logger.debug("+++++start easylink fail" + i + str);
            }
        });
    }

    /**
     * Searches mDNS for the _easylink._tcp service; each batch of found devices is posted as event
     * 18 with its JSON text, which onMessage routes to onDeviceList.
     */
    public void startSearch() {
        this.searching = true;
        this.mdnsSearcher.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            public void onSuccess(int i, String str) {
                super.onSuccess(i, str);
                Logger.info("+++++ search device success" + i + "  " + str);
            }

            public void onFailure(int i, String str) {
                super.onFailure(i, str);
                Logger.info("+++++ search device fail" + i + "  " + str);
            }

            public void onDevicesFind(int i, JSONArray jSONArray) {
                super.onDevicesFind(i, jSONArray);
                CloudApi.postMessageEvent(18, 0, jSONArray.toString());
            }
        });
    }

    /**
     * searching is cleared only in the success callback, so after a failed stop it stays true.
     */
    public void stopSearch() {
        this.mdnsSearcher.stopSearchDevices(new SearchDeviceCallBack() {
            public void onSuccess(int i, String str) {
                DeviceBinder.this.searching = false;
                Logger.debug("+++++ stop search device success " + str);
            }

            public void onFailure(int i, String str) {
                Logger.debug("+++++ stop search device fail " + str);
            }
        });
    }

    /**
     * Like stopSearch, but on success it also posts event 58 carrying code; a failed stop posts
     * nothing, so no restart follows.
     */
    public void stopSearchAndReport(int code) {
        this.mdnsSearcher.stopSearchDevices(new SearchDeviceCallBack() {
            public void onSuccess(int i, String str) {
                DeviceBinder.this.searching = false;
                Logger.debug("+++++ stop search device success " + str);
                CloudApi.postMessageEvent(58, code, "");
            }

            public void onFailure(int i, String str) {
                Logger.debug("+++++ stop search device fail " + str);
            }
        });
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public void clearWifi() {
        CommonUtils.clearUserData(this.context);
    }

    /**
     * Drops the three client references without stopping EasyLink or the search; methods that use
     * these clients cannot run after this.
     */
    public void release() {
        if (this.mdnsSearcher != null) {
            this.mdnsSearcher = null;
        }
        if (this.easyLinkClient != null) {
            this.easyLinkClient = null;
        }
        if (this.bindClient != null) {
            this.bindClient = null;
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Clears the view message and keeps device as deviceInfo for the result handlers. In
     * product-key mode the cloud bind is requested with the stored login name and Devicename;
     * otherwise the local client binds by IP and Port with the stored token and reports through
     * event 19.
     */
    public void bindDevice(final JSONObject device) {
        try {
            this.view.showMessage("");
            this.deviceInfo = device;
            if (this.isProductKeyMode) {
                AliFunction.bindBed(this.context, (String) SpUtils.get(this.context, "loginname2", ""), device.getString("Devicename"));
            } else {
                this.bindClient.bindDevice(device.getString("IP"), device.getString("Port"), new ManageDeviceCallBack() {
                    public void onSuccess(String str) {
                        try {
                            // A reply whose meta.code is 0 posts code 0 with the device JSON; a
                            // non-zero code posts 2 with the raw reply.
                            if (new JSONObject(str).getJSONObject("meta").getInt("code") == 0) {
                                CloudApi.postMessageEvent(19, 0, device.toString());
                            } else {
                                CloudApi.postMessageEvent(19, 2, str);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks meta.code posts 1, the same code
                            // as a transport failure.
                            CloudApi.postMessageEvent(19, 1, device.toString());
                            Logger.info("error bind" + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(int i, String str) {
                        CloudApi.postMessageEvent(19, 1, device.toString());
                        Logger.info("error bind:" + str);
                    }
                }, (String) SpUtils.get(this.context, "token", ""));
            }
        } catch (Exception e) {
            // Reached when the device lacks IP, Port or Devicename, or the bind call itself
            // throws; posts code 3.
            CloudApi.postMessageEvent(19, 3, device.toString());
            e.printStackTrace();
        }
    }

    /**
     * Always reports the back press as handled; while firstRun is still set it first shows loading
     * state 0.
     */
    public boolean onBack() {
        if (!this.firstRun) {
            return true;
        }
        this.view.showLoadingState(0);
        return true;
    }

    /**
     * The payload must be a Map with an Integer status, or the exception is printed and the event
     * dropped. In product-key mode, status 20002 shows the relogin dialog for any event type
     * before the switch runs; unknown types are ignored.
     */
    public void onMessage(MessageEvent messageEvent) {
        try {
            Map map = (Map) messageEvent.getMessage();
            if (this.isProductKeyMode && 20002 == ((Integer) map.get("status")).intValue()) {
                this.view.showReloginDialog();
                return;
            }
            switch (messageEvent.getEventType()) {
                case -28:
                    onErrorStatus(map);
                    return;
                case 18:
                    onDeviceList(map);
                    return;
                case 19:
                    onLoginResponse(map);
                    return;
                case 20:
                    onAddResult(map);
                    return;
                case 58:
                    onSearchResult(map);
                    return;
                case 109:
                    onBindResponse(map);
                    return;
                case 111:
                    onCheckBound(map);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps only devices of this product, skipping duplicates.
    public final JSONArray filterDevices(JSONArray found) {
        JSONArray filtered = new JSONArray();
        Logger.info("++ 0" + found.toString());
        for (int i = 0; i < found.length(); i++) {
            // An entry that is not a JSON object throws here and is skipped.
            try {
                JSONObject device = found.getJSONObject(i);
                // The mode is read again for each entry. Example: entries A and B with the same
                // Devicename plus C with another Productkey yield [A], keeping the first copy.
                if (CommonUtils.usesProductKey(this.context)) {
                    if (device.has("Productkey") && "YOUR_PRODUCT_KEY".equals(device.getString("Productkey")) && !containsDeviceName(filtered, device)) {
                        filtered.put(device);
                    }
                } else if (device.has("FogProductId") && "YOUR_FOG_PRODUCT_ID".equals(device.getString("FogProductId")) && !containsFogDevice(filtered, device)) {
                    filtered.put(device);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.debug("未被绑定的设备" + filtered);
        return filtered;
    }
}
