/*
 * Callbacks only. SnoreBedController pushes loading, messages, the bed's name, id, sleep time and
 * hit level, and the enabled or checked state of each control.
 */
package unnamed;

/**
 * The anti-snore settings screen as SnoreBedController drives it.
 */
public interface BedView2 {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showToast(String message);

    void onSessionInvalid();

    void showBedTypeName(String name);

    void showBestBedType(boolean best);

    void showDeviceId(String deviceId);

    void showSleepTime(String sleepTime);

    void showHitLevelText(String text);

    void setHitProgress(int progress);

    void setBedBound(boolean bound);

    void setBedConnected(boolean connected);

    void setBedControlEnabled(boolean enabled);

    void setLampChecked(boolean checked);

    void setLampSwitchEnabled(boolean enabled);

    void setSnoreControlEnabled(boolean enabled);

    void showSnoreSwitch(boolean show);

    /**
     * The smart panel is switched by a flag, while the classic panel has its own call with no
     * argument.
     */
    void showSmartPanel(boolean smart);

    void showClassicPanel();

    void openDeviceSelection(String deviceId);
}
