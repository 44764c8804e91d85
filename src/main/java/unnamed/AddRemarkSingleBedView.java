/*
 * Screen calls for a single bed's remark: reading the typed remark, leaving the screen, short
 * messages and the relogin dialog.
 */
package unnamed;

/** The remark screen of a single bed someone else sleeps on (AddRemarkSingleBedActivity). */
public interface AddRemarkSingleBedView {
    void openMainActivity();

    void openAllBed();

    String getRemark();

    void showToast(String content);

    void showReloginDialog();
}
