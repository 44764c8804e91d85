/*
 * Contract the upload windows screen fulfils for its presenter: loading and toast feedback, the
 * shown window times and lengths per type, and the two on/off switches.
 */
package unnamed;

import com.cyrolix.smartbed.entity.MessageEvent;

/**
 * The upload windows screen (DataUpLoadActivity) as DataUpLoadPresenter drives it. Type 0 is the
 * night window, 1 the siesta window.
 */
public interface DataUpLoadView {
    void requestData(MessageEvent event);

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);

    void showReloginDialog();

    void showUploadTime(String startTime, String endTime, int type);

    void showUploadLength(int type, int hour, int min);

    /**
     * Arguments come siesta first, the reverse of the type numbering.
     */
    void setSwitchStates(int siestaState, int nightState);

    /** Asks before a window's upload is turned off; the answer comes back with the type. */
    void showConfirmDialog(int type, String title, String content, String btn);
}
