/*
 * Listener for the popup lifecycle. PopupBuilder.setPopupCallback stores it in the PopupInfo that
 * is handed to the popup view, so one callback hears every event of that popup.
 */
package unnamed;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Hears a popup's life: created once, before and after each show and dismiss, back presses
 * (true consumes the press) and touches outside it.
 */
public interface PopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    boolean onBackPressed(BasePopupView popupView);

    /**
     * Called with the new soft keyboard height while the popup is shown.
     */
    void onKeyboardHeightChanged(BasePopupView popupView, int height);

    void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft);

    void onClickOutside(BasePopupView popupView);
}
