/*
 * Callbacks for the BLE bind flow: connection progress, dialogs and errors. Next comes the
 * bed-type picker, the side choice, the all-bed list or the bind result.
 */
package unnamed;

import com.cyrolix.smartbed.entity.BindBedResult;

import org.json.JSONObject;

/**
 * The BLE bind screen as BleBedConfigurator drives it.
 */
public interface BindView2 {
    void showConnecting(String msg);

    void showAlreadyBound(String msg);

    /** action tells the dialogs apart: 0 interrupted, 1 not found, 2 timeout, 3 connect failure. */
    void showActionDialog(String message, String content, String button, int action);

    /**
     * Unlike showActionDialog, this carries no action code, so the screen cannot tell such dialogs
     * apart by one.
     */
    void showConfirmDialog(String message, String content, String button);

    void showError(String msg);

    void navigateToSelectBedType(String deviceId, BindBedResult bindBedResult);

    void goToAllBeds();

    /** A double bed (Bed_MOD 3) reported its info: choose the side. */
    void navigateToBedSpace(JSONObject bedObject);

    void finishPage();

    void showReloginDialog();

    void goToAllBedsAndFinish();

    /** The bind is done; opens the given next page for the bed. */
    void onBindSuccess(int bedVer, BindBedResult result);

    /** The cloud bound the bed: the result as JSON and the bed's own info. */
    void onDeviceBindResult(String resultJson, String message);
}
