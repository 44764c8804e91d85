/*
 * Callbacks only. Each side has its own heart rate, breath, twitch and turnover calls, and the
 * bed-control entry chooses between two remotes.
 */
package unnamed;

/**
 * The two-sided bed's live readings screen (DoubleBedRealtimeActivity) as BedRealtimePresenter
 * drives it; the left side is sensor 0, the right side sensor 1.
 */
public interface BedRealtimeView {
    void onConnectionIdle();

    void onSensorStatus(int status);

    void onSensorIdle();

    void showReloginDialog();

    /**
     * BedRealtimePresenter fills the Left calls from sensor 1 and the Right calls from sensor 0.
     */
    void showLeftHeartRate(int heartRate);

    void showLeftBreath(int breath);

    void showLeftTwitch(int twitch);

    void showLeftTurnover(int turnover);

    void showRightHeartRate(int heartRate);

    void showRightBreath(int breath);

    void showRightTwitch(int twitch);

    void showRightTurnover(int turnover);

    /** Clears one side: 0 left, 1 right. */
    void resetBedData(int bedin);

    void showToast(String message);

    void showErrorToast(String message);

    void showInfoToast(String message);

    void setBedCtrlVisible(boolean visible);

    void openBedCtrl();

    void openBedCtrlMqtt();
}
