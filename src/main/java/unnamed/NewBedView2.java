/*
 * Receives every update NewBedPresenter2 sends during LAN binding, from the log lines and bed list
 * through to the bind outcome and relogin.
 */
package unnamed;

import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.entity.MessageEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/** The second-generation LAN binding screen (NewBedActivity2) as NewBedPresenter2 drives it. */
public interface NewBedView2 {
    void requestData(MessageEvent event);

    void showMessage(String message);

    void appendLog(String message);

    void onBedList(JSONArray beds);

    JSONArray getBedArray();

    /**
     * The presenter passes 1 when a run starts and 0 once that run's first beds are found.
     */
    void showLoadingState(int state);

    void showDialog(String title, String message);

    void onBedInfo(JSONObject deviceInfo);

    void openSelectBedType(String deviceAddress, BindBedResult result);

    /**
     * NewBedPresenter2 always passes position 0 here.
     */
    void onBedBound(int position, BindBedResult result);

    /**
     * Receives the picked device when its Bed_MOD is "3".
     */
    void openSelectBedSpace(JSONObject result);

    void bindBed(String deviceCode, String program);

    void showReloginDialog();

    void openLoginNew();

    /**
     * Gets the bind reply's text when the status is 1.
     */
    void onAlreadyBound(String message);

    void openAllBeds();

    void showError(String message);

    void hideLoading();
}
