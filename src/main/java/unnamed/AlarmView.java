/*
 * Calls AlarmPresenter2 makes on the alarm screen: showAlarms after a load, updateAlarms after a
 * delete, and dialogs for errors and an ended session.
 */
package unnamed;

import com.cyrolix.smartbed.entity.MessageEvent;

import org.json.JSONArray;

/**
 * The bed's alarm list (AlarmActivity) as AlarmPresenter2 drives it.
 */
public interface AlarmView {
    void requestData(MessageEvent event);

    void showAlarms(JSONArray alarms);

    /**
     * Receives the same array, already without the deleted row.
     */
    void updateAlarms(JSONArray alarms);

    /** A delete failed. */
    void showError();

    void showReloginDialog();

    void showSystemDialog(String content);

    /** Opens the editor on one alarm, given as its JSON. */
    void openEditAlarm(String alarm);

    void openLogin();
}
