/*
 * Screen side of ConnectStepTwoPresenter; skip() is called only while the phone is on Wi-Fi.
 */
package unnamed;

/** The Wi-Fi step of the LAN set-up (ConnectStepTwoActivity, ConnectStepTwoActivity2). */
public interface ConnectStepTwoView {
    void skip();

    void setWifiName(String msg);

    void showOpenLocationTip();

    void showLocationDialog();

    void showMessage(String s);
}
