/*
 * Runs the LAN binding as a chain of steps that the screen starts and message events advance.
 * startEasyLink sends the Wi-Fi credentials and, after a 3 s timer, starts an mDNS search; its
 * finds come back as event 18, and onDeviceList filters them into beds. bindDevice keeps the
 * picked device in deviceInfo and asks for the bind. The 109 reply saves the device's name and IP
 * and then either opens the side picker or sends the side itself, and the 113 reply reports the
 * bound bed. startEasyLink resets the shared flags stopped and firstRun, and stopEasyLink sets
 * stopped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;

import io.fogcloud.easylink.api.EasyLink;
import io.fogcloud.easylink.helper.EasyLinkCallBack;
import io.fogcloud.easylink.helper.EasyLinkParams;
import io.fogcloud.fog_mdns.api.MDNS;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second-generation LAN binding (NewBedActivity2): EasyLink gives the bed the Wi-Fi password, mDNS
 * lists the beds of this product on the LAN, the cloud binds the one picked (event 109) and takes
 * the user's side of it (event 113). A double bed (mode "3") lets the user pick the side first.
 */
public class NewBedPresenter2 {
    /**
     * Must be an Activity, because startEasyLink casts it to read the Wi-Fi SSID.
     */
    public Context context;
    public NewBedView2 view;
    public String password;
    public EasyLink easyLink;
    public MDNS mdns;
    /**
     * The latest filtered search result; each event 18 replaces it whole and never merges into it.
     */
    public JSONArray beds = new JSONArray();
    /**
     * Set by bindDevice and read by the 109 and 113 replies and bindResult, so a second bindDevice
     * before a reply changes which bed that reply acts on.
     */
    public JSONObject deviceInfo = new JSONObject();
    /**
     * Stays true until the first non-empty bed list switches the loading state to 0; startEasyLink
     * sets it back.
     */
    public boolean firstRun = true;
    /**
     * stopEasyLink sets this so that a device list arriving after the stop is ignored;
     * startEasyLink clears it.
     */
    public boolean stopped = false;
    /**
     * The pending 3 s delay before the search; stopEasyLink cancels it and sets this to null.
     */
    public CountDownTimer searchTimer;

    public NewBedPresenter2(Context context, NewBedView2 view, String password) {
        this.context = context;
        this.view = view;
        this.password = password;
        easyLink = new EasyLink(context);
        mdns = new MDNS(context);
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public JSONArray getBedList() {
        return beds;
    }

    public void startEasyLink() {
        // Both flags are reset so a restarted run shows state 1 again and accepts new lists.
        stopped = false;
        firstRun = true;
        view.showLoadingState(1);
        EasyLinkParams params = new EasyLinkParams();
        params.ssid = CommonUtils.getWifiSsid((Activity) context);
        params.password = password;
        params.runSecond = 1200000;
        params.sleeptime = 50;
        // EasyLink results are only logged; the flow goes on through the timer whatever they
        // report.
        easyLink.startEasyLink(params, new EasyLinkCallBack() {
            public void onSuccess(int code, String message) {
                view.appendLog("easylink " + message);
            }

            public void onFailure(int code, String message) {
                view.appendLog("easylink " + code + " " + message);
            }
        });
        // the bed joins the Wi-Fi before it can be found
        searchTimer = new CountDownTimer(3000L, 1000L) {
            public void onTick(long l) {
            }

            public void onFinish() {
                startSearch();
            }
        }.start();
    }

    public void startSearch() {
        // Each batch the search reports is posted as event 18 with status 0 and the array's text,
        // instead of being parsed here.
        mdns.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            public void onDevicesFind(int code, JSONArray devices) {
                CloudApi.postMessageEvent(18, 0, devices.toString());
            }
        });
    }

    public void stopEasyLink() {
        // Set first so that a list already on its way is dropped by onDeviceList.
        stopped = true;
        // Cancelling the timer also prevents a search that hasn't started yet.
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        // Both stops pass callbacks that do nothing, so their results are never checked.
        mdns.stopSearchDevices(new SearchDeviceCallBack() {
        });
        easyLink.stopEasyLink(new EasyLinkCallBack() {
            public void onSuccess(int code, String message) {
            }

            public void onFailure(int code, String message) {
            }
        });
    }

    public void release() {
        stopEasyLink();
    }

    public void logout() {
        CommonUtils.clearUserData(context);
    }

    /** Binds the bed picked from the list to the signed-in account. */
    public void bindDevice(JSONObject device) {
        try {
            // Stored before the request so the bind reply can read the device's name, IP and
            // Bed_MOD; it stays set even if getString below throws.
            deviceInfo = device;
            view.showMessage("");
            // The account is read from SpUtils key "loginname2", or "" if it is unset. A device
            // without "Devicename" throws JSONException, which only hides the loading.
            AliFunction.bindBed(context, (String) SpUtils.get(context, "loginname2", ""), device.getString("Devicename"));
        } catch (JSONException e) {
            view.hideLoading();
            e.printStackTrace();
        }
    }

    /** Takes the user's side of a bound bed: "1" the right side, any other the left one. */
    public void submitBind(BindBedResult result, String program) {
        view.showMessage("");
        // The bed is named by result.Devicename; onMessage's case 113 handles the answer.
        AliFunction.selectBedSide(context, (String) SpUtils.get(context, "loginname2", ""), result.Devicename, "1".equals(program) ? 1 : 0);
    }

    public void onMessage(MessageEvent event) {
        try {
            // The message must be a Map holding an int status. Anything else throws, and the catch
            // below only prints the trace, leaving the screen as it was.
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            int status = (int) map.get("status");
            // This is checked before the event type, so status 20002 on any event, device lists
            // included, ends in the relogin dialog.
            if (status == 20002) {
                view.hideLoading();
                view.showReloginDialog();
                return;
            }
            switch (event.getEventType()) {
                case 18:
                    onDeviceList((String) map.get("responseString"));
                    break;
                case 109:
                    onBindResponse(status, (String) map.get("responseString"));
                    break;
                case 113:
                    view.hideLoading();
                    if (status == 0) {
                        // Success reports position 0 and a BindBedResult rebuilt from deviceInfo,
                        // not from the reply.
                        view.onBedBound(0, bindResult());
                    } else {
                        view.showError((String) map.get("responseString"));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onDeviceList(String response) throws JSONException {
        if (stopped) {
            return;
        }
        JSONArray found = new JSONArray(response);
        JSONArray list = new JSONArray();
        for (int i = 0; i < found.length(); i++) {
            JSONObject device = found.getJSONObject(i);
            // Only entries that have a "Productkey" are kept, and each Devicename only once: [A,
            // A, B without Productkey] gives [A]. Entries that lack a Devicename all read as "",
            // so only the first of them stays.
            if (device.has("Productkey") && !contains(list, device.optString("Devicename"))) {
                list.put(device);
            }
        }
        beds = list;
        // The loading state drops to 0 on the first non-empty list of a run; later lists only
        // refresh the view.
        if (list.length() > 0 && firstRun) {
            view.showLoadingState(0);
            firstRun = false;
        }
        // Called even for an empty list, so the view always gets the current filtered result.
        view.onBedList(beds);
    }

    public final void onBindResponse(int status, String response) throws JSONException {
        // Both failure paths hide the loading first; status 1 goes to onAlreadyBound with the
        // reply text, and any other status goes to showError.
        if (status != 0) {
            view.hideLoading();
            if (status == 1) {
                view.onAlreadyBound(response);
            } else {
                view.showError(response);
            }
            return;
        }
        // The name and IP are saved under "deviceid2" and "deviceip2" before the side step, so
        // they stay stored even if that step fails.
        SpUtils.put(context, "deviceid2", deviceInfo.getString("Devicename"));
        SpUtils.put(context, "deviceip2", deviceInfo.optString("IP"));
        // Mode "3" leaves the side to the user. Mode "2" sends "1", which becomes side 1, and
        // every other mode sends "0"; in those cases the loading stays up until the 113 reply.
        if ("3".equals(deviceInfo.optString("Bed_MOD"))) {
            view.hideLoading();
            view.openSelectBedSpace(deviceInfo);
        } else {
            submitBind(bindResult(), "2".equals(deviceInfo.optString("Bed_MOD")) ? "1" : "0");
        }
    }

    /**
     * Built anew from deviceInfo on each call; a missing key gives "" through optString.
     */
    public final BindBedResult bindResult() {
        BindBedResult result = new BindBedResult();
        result.Devicename = deviceInfo.optString("Devicename");
        result.ip_address = deviceInfo.optString("IP");
        return result;
    }

    /**
     * A linear scan by Devicename. deviceName must not be null, which holds for the optString
     * results passed in.
     */
    public static boolean contains(JSONArray list, String deviceName) {
        for (int i = 0; i < list.length(); i++) {
            if (deviceName.equals(list.optJSONObject(i).optString("Devicename"))) {
                return true;
            }
        }
        return false;
    }
}
