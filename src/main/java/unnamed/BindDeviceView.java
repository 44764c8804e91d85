/*
 * Callbacks for the LAN bind flow. Besides showing progress, dialogs and results, the screen hands
 * the bed array back through getBedArray and routes its events through requestData.
 */
package unnamed;

import com.cyrolix.smartbed.entity.MessageEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The LAN bind screen as DeviceBinder drives it.
 */
public interface BindDeviceView {
    /** A progress dialog with the message. */
    void showMessage(String message);

    void hideLoading();

    void showError(String message);

    void showDialog(String title, String message);

    /** 0 closes the searching dialog, 1 shows it while beds join the network. */
    void showLoadingState(int state);

    /** The beds of this product found on the LAN. */
    void onBedList(JSONArray beds);

    /**
     * The only method here that returns a value, so the presenter can read the bed list back from
     * the screen.
     */
    JSONArray getBedArray();

    /** The user picked a bed to bind. */
    void onBedInfo(JSONObject deviceInfo);

    /** The bed is bound: go on with its info. */
    void openWhoSleep(String deviceInfo);

    void openLoginNew();

    /** The session is no longer valid. */
    void showReloginDialog();

    /** The screen's EventBus entry; it hands the event to DeviceBinder.onMessage. */
    void requestData(MessageEvent event);
}
