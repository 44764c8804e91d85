/*
 * Only the abstract methods need implementing. Every default is an alias that forwards to one of
 * them, so presenters using different names reach the same screen code.
 */
package unnamed;

/**
 * The bed-type picker screens (SelectBedTypeActivity, SelectBedTypeActivity2) as their presenters
 * drive them. The screens implement the picker's own names; SmartBedController and
 * BedBindPresenter call the same callbacks under the names below.
 */
public interface BedView {
    void setPickerValues(String[] values);

    void selectPickerIndex(int index);

    void storeDisplayedValues(String[] values);

    void onPickerInit(int position);

    int getPickerValue();

    void setPickerValue(int value);

    void openLogin();

    void openMainActivity();

    void openBedCtrl(int place);

    void openAllBedList();

    void openMqttBedCtrl();

    void closeScreen();

    void showToast(String message);

    void hideProgress();

    void showErrorToast(String message);

    void showSuccess(String message);

    void showReloginDialog();

    default void setBedTypes(String[] values) {
        setPickerValues(values);
    }

    /** SmartBedController (SelectBedTypeActivity) preselects through setPickerValue. */
    default void setSelectedBedType(int index) {
        setPickerValue(index);
    }

    /** BedBindPresenter (SelectBedTypeActivity2) preselects through selectPickerIndex. */
    default void setDefaultSelection(int index) {
        selectPickerIndex(index);
    }

    default void setBoundSelection(int index) {
        selectPickerIndex(index);
    }

    /**
     * A loading message is shown as a toast, and hideLoading ends the progress through
     * hideProgress.
     */
    default void showLoading(String message) {
        showToast(message);
    }

    default void hideLoading() {
        hideProgress();
    }

    default void showError(String message) {
        showErrorToast(message);
    }

    default void showMessage(String message) {
        showSuccess(message);
    }

    /**
     * onTokenExpired and onSessionExpired are the same call: both open the relogin dialog.
     */
    default void onTokenExpired() {
        showReloginDialog();
    }

    default void onSessionExpired() {
        showReloginDialog();
    }

    default void onLoggedOut() {
        openLogin();
    }

    default void goToLogin() {
        openLogin();
    }

    default void goToMain() {
        openMainActivity();
    }

    default void navigateToMain() {
        openMainActivity();
    }

    /**
     * goToNextStep and navigateToPage both pass the place straight to openBedCtrl.
     */
    default void goToNextStep(int place) {
        openBedCtrl(place);
    }

    default void navigateToPage(int place) {
        openBedCtrl(place);
    }

    /** Reached from the all-beds list (AppConstants.pendingIndex 3): back to it. */
    default void goBack() {
        openAllBedList();
    }

    /**
     * Opens the all-bed list, exactly as goBack does, not a different screen.
     */
    default void navigateToSettings() {
        openAllBedList();
    }

    /**
     * finishPage and navigateBack both end in closeScreen.
     */
    default void finishPage() {
        closeScreen();
    }

    default void navigateBack() {
        closeScreen();
    }
}
