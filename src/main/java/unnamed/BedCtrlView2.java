/*
 * Callbacks only. BedCtrlPresenter picks the page, the bulb state and the side mode, shows the
 * not-bound tip, and passes events on through requestData.
 */
package unnamed;

import com.cyrolix.smartbed.entity.MessageEvent;

/**
 * The two-page remote (motor and massage pages, left/right/double selector) as BedCtrlPresenter
 * drives it.
 */
public interface BedCtrlView2 {
    void requestData(MessageEvent messageEvent);

    /** 0 the motor page, 1 the massage page. */
    void setCurrentPage(int currentPage);

    void showBulbOn();

    void showBulbOff();

    void showLeftBedMode();

    void showRightBedMode();

    void showDoubleBedMode();

    void showNoBindTip();
}
