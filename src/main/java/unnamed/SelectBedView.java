/*
 * Maps each ISelectBedView call the presenter makes onto a method the screen implements, through
 * default methods, so the screen implements only the names declared here. Some mappings change
 * what is passed or shown. The one-argument forwardSelectBedType sends no bind result,
 * showSuccessDialog drops the title, showLoadDialog shows a toast instead of a dialog, and
 * forwardMy closes the screen.
 */
package unnamed;

import com.cyrolix.smartbed.entity.BindBedResult;
import com.cyrolix.smartbed.view.ISelectBedView;

/**
 * The bed-side screen (SelectBedSpace2) as presenter.SelectBedPresenter drives it through
 * ISelectBedView: the screen implements its own names, the presenter's calls reach them here.
 */
public interface SelectBedView extends ISelectBedView {
    void setContentVisible(boolean visible);

    void setAllSelected();

    void setRightSideSelected();

    void setLeftSideSelected();

    void openAllBedList();

    void showNotice(String message);

    void showReloginDialog();

    void hideProgress();

    void onUpdateSuccess(String deviceId, String deviceName);

    void openPersonalInfo();

    void openSelectBedType(String deviceId, BindBedResult bindObj);

    void openBedCtrl(int error, BindBedResult result);

    void closeScreen();

    void showToast(String message);

    void showSingleSleepCheckBoxAsync();

    @Override
    default void forwardSelectBedType(String type) {
        // The type goes in as the device id, with a null bind result.
        openSelectBedType(type, null);
    }

    @Override
    default void forwardSelectBedType(String bedId, BindBedResult bindBedResult) {
        openSelectBedType(bedId, bindBedResult);
    }

    @Override
    default void forwardPersonalInfo() {
        openPersonalInfo();
    }

    @Override
    default void forwardMy() {
        closeScreen();
    }

    @Override
    default void selectBothSide() {
        setAllSelected();
    }

    /** Side 1: drawn as a tap on the right label draws it (setLeftSideSelected). */
    @Override
    default void selectRightSide() {
        setLeftSideSelected();
    }

    /** Side 0: drawn as a tap on the left label draws it (setRightSideSelected). */
    @Override
    default void selectLeftSide() {
        setRightSideSelected();
    }

    @Override
    default void showCheckBox() {
        showSingleSleepCheckBoxAsync();
    }

    @Override
    default void showOneBig(boolean isOneBed) {
        // The one-bed flag is passed straight through as the content's visibility.
        setContentVisible(isOneBed);
    }

    /** The presenter hands the device id as the dialog's content. */
    @Override
    default void showSuccessDialog(String title, String content) {
        onUpdateSuccess(content, content);
    }

    @Override
    default void showLoadDialog(String message) {
        showToast(message);
    }

    @Override
    default void dismissDialog() {
        // Dismissing the presenter's dialog hides the progress indicator.
        hideProgress();
    }

    @Override
    default void showTokenError() {
        showReloginDialog();
    }

    @Override
    default void forwardBedCtrl2(int bedType, BindBedResult bindBedResult) {
        // The bed type arrives in openBedCtrl's error parameter.
        openBedCtrl(bedType, bindBedResult);
    }

    @Override
    default void forwardAllBed() {
        openAllBedList();
    }
}
