/*
 * Implemented by the screen: the presenter reads the two remark fields from it and calls the other
 * methods to navigate or to report.
 */
package unnamed;

/** The remark screen of a double bed: a name for each side (AddRemarkDoubleBedActivity). */
public interface AddRemarkDoubleBedView {
    void openMainActivity();

    void openAllBed();

    String getLeftRemark();

    String getRightRemark();

    void showToast(String content);

    void showReloginDialog();
}
