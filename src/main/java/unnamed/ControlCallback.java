/*
 * Lets BedBindController speak in its own terms (loading, bound, open a control) while the screen
 * implements only the step callbacks. Each default method forwards to exactly one of those
 * callbacks.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The "who sleeps on the bed" screen (WhoSleepActivity) as BedBindController drives it. The screen
 * implements the names of its steps; the controller calls the same callbacks under the names below.
 */
public interface ControlCallback {
    void toSelectBedType(String deviceInfoStr);

    void toSelectBedSpace(JSONObject bedSelectInfo);

    void toAddRemarkSingleBed(JSONObject bedSelectInfo);

    void toAddRemarkDoubleBed(JSONObject bedSelectInfo);

    void setMyselfClickable(boolean isClick);

    void showReloginDialog();

    void showError(String s);

    /** The "myself" choice is off while a request runs. */
    default void setLoading(boolean done) {
        setMyselfClickable(done);
    }

    /**
     * An already bound bed is answered with the relogin dialog.
     */
    default void onAlreadyBound() {
        showReloginDialog();
    }

    /** Bound with the user's side chosen: the bed type comes next. */
    default void onBindSuccess(String deviceId) {
        // The device id goes in as the deviceInfoStr argument.
        toSelectBedType(deviceId);
    }

    /**
     * Plain messages and errors share the screen's error display.
     */
    default void showMessage(String message) {
        showError(message);
    }

    /** Someone else sleeps on a single bed (Bed_MOD other than "3", or "00" offline). */
    default void openBedControl(JSONObject device) {
        toAddRemarkSingleBed(device);
    }

    /** Someone else sleeps on a double bed. */
    default void openBedControlV2(JSONObject device) {
        toAddRemarkDoubleBed(device);
    }

    /** The user sleeps on a bed whose side is not known from its mode: the side is picked. */
    default void openFogControl(JSONObject device) {
        toSelectBedSpace(device);
    }
}
