/*
 * submitRemark checks the remark, builds the binding request with remarkRequest and sends it. The
 * reply arrives later as a MessageEvent that handleMessageEvent passes to handleRemarkReply. Both
 * static helpers are shared with the double-bed presenter, which passes its own view's methods as
 * the callbacks.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.entity.MessageEvent;

import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names the bed someone else sleeps on: the remark is stored with the user's binding
 * (CloudApi.updateUserBind, answered as event 24), then the app goes home, or back to the all-beds
 * list it came from (AppConstants.pendingIndex 3).
 */
public class AddRemarkSingleBedPresenter {
    public Context context;
    public AddRemarkSingleBedView view;
    public JSONObject bed;

    public AddRemarkSingleBedPresenter(Context context, AddRemarkSingleBedView view, String bedJson) {
        this.context = context;
        this.view = view;
        try {
            // Bed JSON that does not parse, or is null, leaves an empty object, so the device id
            // later comes out empty instead of failing.
            bed = new JSONObject(bedJson);
        } catch (Exception e) {
            bed = new JSONObject();
        }
    }

    public void submitRemark() {
        String remark = view.getRemark();
        if (remark.isEmpty()) {
            view.showToast("请输入备注");
            return;
        }
        try {
            JSONObject request = remarkRequest(context, bed);
            // The single remark goes in the left-side field.
            request.put("left_side_index", remark);
            CloudApi.updateUserBind(context, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onRelogin() {
        CommonUtils.clearUserData(context);
    }

    public void handleMessageEvent(MessageEvent event) {
        if (event.getEventType() != 24) {
            return;
        }
        handleRemarkReply(event, view::openMainActivity, view::openAllBed, view::showToast, view::showReloginDialog);
    }

    /** The binding the remark goes with: the signed-in user and the bed's id. */
    public static JSONObject remarkRequest(Context context, JSONObject bed) throws JSONException {
        JSONObject request = new JSONObject();
        // The login name is taken from the stored "loginname" preference, or left empty when none
        // is saved.
        request.put("login_name", SpUtils.get(context, "loginname", ""));
        // the first generation binds the bed by its FogDeviceId (DeviceBinder), the second by its Devicename
        request.put("device_id", CommonUtils.checkSmart(context) ? bed.optString("Devicename") : bed.optString("FogDeviceId"));
        return request;
    }

    public static void handleRemarkReply(MessageEvent event, Runnable home, Runnable allBeds,
                                         Consumer<String> toast, Runnable relogin) {
        // The message must be a map holding an Integer status and a String responseString; another
        // shape throws ClassCastException, and a missing status throws NullPointerException when
        // it is unboxed.
        Map<String, Object> map = (Map<String, Object>) event.getMessage();
        int status = (int) map.get("status");
        if (status == 0) {
            if (AppConstants.pendingIndex == 3) {
                allBeds.run();
            } else {
                home.run();
            }
        } else if (status == 20002) {
            // Only status 20002 asks for a new sign-in; any other non-zero status shows the
            // server's responseString.
            relogin.run();
        } else {
            toast.accept((String) map.get("responseString"));
        }
    }
}
