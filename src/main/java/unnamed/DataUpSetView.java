/*
 * Contract the one-window setting screen fulfils: feedback, closing the page, minute limits for
 * the pickers, and the loaded window with its length text.
 */
package unnamed;

import com.cyrolix.smartbed.entity.MessageEvent;

/**
 * The screen that sets one upload window (DataUpSetActivity) as DataUpSetPresenter drives it.
 */
public interface DataUpSetView {
    void requestData(MessageEvent event);

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);

    void showReloginDialog();

    void closePage();

    /**
     * The presenter passes 0 for the last start hour and 59 for every other hour.
     */
    void setStartMinuteMax(int max);

    /** min 29 offers the minutes 30 to 59 only. */
    void setEndMinuteRange(int min, int max);

    void setUploadType(int type);

    /** Hour as an index into the hours the presenter gave, minute as itself. */
    void setStartTime(int startH, int startM);

    void setEndTime(int endH, int endM);

    /**
     * content is the already formatted upload_length text.
     */
    void onDurationChanged(String content);
}
