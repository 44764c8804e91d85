/*
 * Keeps the account's bed list in a JSONArray and sends every bed action to the server of the
 * running generation, chosen once in the constructor. Each action shows a loading warning. The
 * answer comes back as a MessageEvent that the screen passes to handleMessageEvent, which hides
 * the warning, shows errors, and either refreshes the list or opens the next screen. A delete or
 * an unbind is answered by reloading the list through onResume. After onDestroy drops the view,
 * events are ignored.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The all-beds list: loads the account's beds, deletes one, binds (chooses a side of) one,
 * unbinds one, and starts connecting a new bed. The second generation talks to the gateway
 * (AliFunction), the first to the v3 API (SoftideRestClient); both answer on the bus.
 */
public class AllBedPresenter {
    public static final int REQUEST_LOCATION = 1;
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Context context;
    private AllBedView view;
    private final boolean isNewGeneration;
    private JSONArray beds = new JSONArray();
    /** The single bed whose side this screen is taking, until the gateway answers. */
    private String bindingDeviceId;

    public AllBedPresenter(Context context, AllBedView view) {
        this.context = context;
        this.view = view;
        // Fixed for this presenter's life. It picks the server, the login key and the reply types.
        this.isNewGeneration = CommonUtils.checkSmart(context);
    }

    private String account() {
        // The two generations keep the login name under different keys.
        return (String) SPUtils.get(context, isNewGeneration ? "loginname2" : "loginname", "");
    }

    public void onResume() {
        view.showWarning(context.getString(R.string.dialog_loading));
        if (isNewGeneration) {
            AliFunction.requestAllBed(context, account());
        } else {
            SoftideRestClient.getBindBedsV2(context);
        }
    }

    public void deleteBed(int position) {
        // A position outside the list gives null, and the tap is ignored.
        JSONObject bed = beds.optJSONObject(position);
        if (bed == null) {
            return;
        }
        view.showWarning(context.getString(R.string.dialog_loading));
        String deviceId = bed.optString("device_id");
        if (isNewGeneration) {
            AliFunction.unbindBed(context, account(), deviceId);
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("login_name", account());
                params.put("device_id", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SoftideRestClient.unbindBedV2(context, params);
        }
    }

    public void unbind(JSONObject bed) {
        view.showWarning(context.getString(R.string.dialog_loading));
        if (isNewGeneration) {
            // The second generation clears side 0 of the named bed. The first unselects without
            // naming a bed.
            AliFunction.unselectBedSide(context, account(), bed.optString("device_id"), 0);
        } else {
            SoftideRestClient.unSelectBedV2(context);
        }
    }

    /** A double bed opens the side choice; a single bed takes its only side, then its type. */
    public void bind(JSONObject bed) {
        String deviceId = bed.optString("device_id");
        int mode = bed.optInt("bed_mode");
        // A second-generation bed is double when its mode is 3, and a first-generation one
        // whenever its mode is not 0. For example, mode 1 opens the side choice only in the first
        // generation.
        if (isNewGeneration ? mode == 3 : mode != 0) {
            view.openSelectBedSpace(deviceId);
        } else if (isNewGeneration) {
            // Remembered so that the side reply (113) knows which bed's type screen to open.
            bindingDeviceId = deviceId;
            view.showWarning(context.getString(R.string.dialog_loading));
            AliFunction.selectBedSide(context, account(), deviceId, 0);
        } else {
            view.openSelectBedType(deviceId);
        }
    }

    /** New beds are set up over BLE (second generation, with Bluetooth and location) or over Wi-Fi. */
    public void connectNewBed() {
        // The checks run in order: Bluetooth, location permission, then the location service. Each
        // failure stops with its own prompt.
        if (!isNewGeneration) {
            view.openConnectStepOne();
            return;
        }
        if (!BleStateManager.getInstance().isBluetoothEnabled()) {
            view.showBtHint();
            return;
        }
        for (String permission : LOCATION) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both permissions at once, so the context must be an Activity for this
                // cast. The answer returns through onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity) context, LOCATION, REQUEST_LOCATION);
                return;
            }
        }
        if (!CommonUtils.isLocationEnabled(context)) {
            view.showGpsDialog();
            return;
        }
        view.openBleConnectStepTwo();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        // Any denied permission shows the Bluetooth hint. When all are granted, or the result
        // array is empty, connectNewBed starts again from its first check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                view.showBtHint();
                return;
            }
        }
        connectNewBed();
    }

    @SuppressWarnings("unchecked")
    public void handleMessageEvent(MessageEvent event) {
        if (view == null || !(event.getMessage() instanceof Map)) {
            return;
        }
        Map<String, Object> map = (Map<String, Object>) event.getMessage();
        if (!(map.get("status") instanceof Integer)) {
            return;
        }
        int status = (int) map.get("status");
        // A missing responseString becomes the text "null", which the list branch treats as empty.
        String response = String.valueOf(map.get("responseString"));
        int type = event.getEventType();
        // The reply types differ by generation: 124, 108 and 119 for the second, and 31, 32 and 33
        // for the first.
        boolean list = type == (isNewGeneration ? 124 : 31);
        boolean deleted = type == (isNewGeneration ? 108 : 32);
        boolean unbound = type == (isNewGeneration ? 119 : 33);
        // 113 counts only while a single bed's side choice is pending, so other side replies are
        // ignored.
        boolean sideChosen = isNewGeneration && type == 113 && bindingDeviceId != null;
        if (!list && !deleted && !unbound && !sideChosen) {
            return;
        }
        view.hideLoading();
        // Status 20002 means relogin only in the second generation. In the first, it falls through
        // to the error below.
        if (isNewGeneration && status == 20002) {
            view.showReloginDialog();
            return;
        }
        if (status != 0) {
            // Any failure ends a pending side choice.
            bindingDeviceId = null;
            view.showError(response);
            return;
        }
        if (list) {
            try {
                // An empty, "null" or unparsable answer shows as an empty list.
                beds = response.isEmpty() || "null".equals(response) ? new JSONArray() : new JSONArray(response);
            } catch (JSONException e) {
                beds = new JSONArray();
            }
            view.updateBeds(beds);
        } else if (sideChosen) {
            view.openSelectBedType(bindingDeviceId);
            // Cleared after use, so a later 113 reply is ignored.
            bindingDeviceId = null;
        } else {
            // A delete or an unbind reloads the whole list instead of editing it locally.
            onResume();
        }
    }

    /** Signed out: the saved login goes. */
    public void onRelogin() {
        CommonUtils.cleanMessage(context);
    }

    public void onDestroy() {
        // handleMessageEvent checks for null, but the other methods use view directly and must not
        // run after this.
        view = null;
    }
}
