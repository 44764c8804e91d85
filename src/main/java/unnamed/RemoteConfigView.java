/*
 * Every method has a default, so an implementer overrides only what it uses. Three of them forward
 * to another name: setAgreeChecked to onHeardChanged, openStepTwo to jumpToConfigStep, and
 * showMessageDialog to showTip. The rest do nothing unless they are overridden.
 */
package unnamed;

/**
 * The first Wi-Fi set-up step as RemotePresenter drives it: ConnectStepOneActivity implements the
 * names the presenter calls, RemotFragment the names of its own, reached through these defaults.
 */
public interface RemoteConfigView {
    default void setAgreeChecked(boolean isChecked) {
        onHeardChanged(isChecked);
    }

    default void showLocalOpenHint() {
    }

    default void checkLocationService() {
    }

    default void openBleStepTwo() {
    }

    default void openStepTwo() {
        jumpToConfigStep();
    }

    default void showMessageDialog(String message) {
        showTip(message);
    }

    default void showGpsDialog() {
    }

    default void jumpToConfigStep() {
    }

    default void onHeardChanged(boolean shown) {
    }

    default void onConnectStart() {
    }

    default void onConnectStop() {
    }

    default void onConfigFinished() {
    }

    default void onConfigFailed() {
    }

    default void showTip(String tip) {
    }
}
