/*
 * Loads the bound bed's alarms into a JSONArray and deletes one by position, keeping that array as
 * the source of the rows the view shows. It does not subscribe to the bus itself: the screen must
 * pass its MessageEvents to handleMessageEvent, which answers only types 151 and 143. A delete
 * remembers its position in deleting until the 143 reply removes that row from the array.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliClient;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Presenter of the bed's alarm list (AlarmActivity): the alarms of the bound bed ("deviceid2")
 * come from the cloud's alarm service (reply 151); a delete (reply 143) removes the row.
 */
public class AlarmPresenter2 {
    private final Context context;
    private final AlarmView view;
    private JSONArray alarms = new JSONArray();
    /**
     * Position of the delete in flight, or -1 when there is none.
     */
    private int deleting = -1;

    public AlarmPresenter2(Context context, AlarmView view) {
        this.context = context;
        this.view = view;
    }

    public void loadAlarms() {
        AliClient.requestAlarmClock(context, "device_id=" + SPUtils.get(context, "deviceid2", ""));
    }

    public void deleteAlarm(int position) {
        try {
            // Set before the request so the reply knows which row to drop. A position past the
            // array's end throws JSONException and shows the error instead.
            deleting = position;
            AliClient.cancelAlarmClock(context, "id=" + alarms.getJSONObject(position).getInt("id"));
        } catch (JSONException e) {
            view.showError();
        }
    }

    public void editAlarm(int position) {
        try {
            view.openEditAlarm(alarms.getJSONObject(position).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void handleMessageEvent(MessageEvent event) {
        int type = event.getEventType();
        if (type != 151 && type != 143) {
            return;
        }
        Map<String, Object> reply = (Map<String, Object>) event.getMessage();
        int status = (int) reply.get("status");
        // Status 20002 on either reply opens the relogin dialog instead of an error.
        if (status == 20002) {
            view.showReloginDialog();
            return;
        }
        if (status != 0) {
            if (type == 143) {
                view.showError();
            } else {
                view.showSystemDialog((String) reply.get("responseString"));
            }
            return;
        }
        try {
            if (type == 151) {
                // A load replaces the whole array, so positions given later refer to this list.
                alarms = new JSONArray((String) reply.get("responseString"));
                view.showAlarms(alarms);
            } else if (deleting >= 0 && deleting < alarms.length()) {
                alarms.remove(deleting);
                deleting = -1;
                view.updateAlarms(alarms);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The session ended: the user's data goes before the login screen opens. */
    public void onRelogin() {
        CommonUtils.clearUserData(context);
    }
}
