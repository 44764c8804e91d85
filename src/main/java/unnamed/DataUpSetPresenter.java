/*
 * Drives the screen that sets one window. loadData asks AliClient for the user, and onMessageEvent
 * turns a successful reply 122 into the JSON object kept in user, whose stored window fills the
 * pickers. Picker changes narrow the minute ranges and recompute the length. saveTime checks the
 * length, writes the window into that same object and reports it, and a successful reply 166
 * closes the page. Nothing is saved before a user has arrived or after release.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliClient;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the screen that sets one upload window (0 night, 1 siesta). The hours offered are
 * those of the window pickers (night 18:00-07:00 to 23:00-12:00, siesta 12:00-17:00 to
 * 12:30-18:00); a night window is at least 5 hours, a siesta one ends after it starts. The window
 * goes back with the user's other window in one data report (DataUpLoadPresenter.report).
 */
public class DataUpSetPresenter {
    /**
     * The pickers show these strings and report indices into them; onMessageEvent maps a stored
     * hour back to its index here.
     */
    private static final String[] NIGHT_START = {"18", "19", "20", "21", "22", "23", "00", "01", "02", "03", "04", "05", "06", "07"};
    private static final String[] NIGHT_END = {"23", "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private static final String[] SIESTA_START = {"12", "13", "14", "15", "16", "17"};
    private static final String[] SIESTA_END = {"12", "13", "14", "15", "16", "17", "18"};

    private final Context context;
    private final DataUpSetView view;
    private final int type;
    /**
     * The whole user record from reply 122; saveTime edits its window fields in place and sends
     * the whole object back.
     */
    private JSONObject user;

    public DataUpSetPresenter(Context context, DataUpSetView view, int type) {
        this.context = context;
        this.view = view;
        this.type = type;
    }

    public String[] getStartHours(int type) {
        return type == 1 ? SIESTA_START : NIGHT_START;
    }

    public String[] getEndHours(int type) {
        return type == 1 ? SIESTA_END : NIGHT_END;
    }

    public void loadData() {
        view.setUploadType(type);
        view.showLoading(context.getString(R.string.dialog_loading));
        AliClient.requestUser(context, (String) SPUtils.get(context, "loginname2", ""));
    }

    /** The last start hour (07 at night, 17 for a siesta) starts on the hour. */
    public void onStartHourChanged(int index, int minuteMax) {
        String hour = getStartHours(type)[index];
        // Example: night index 13 is "07", so the minutes are capped at 0 and the start is exactly
        // 07:00.
        view.setStartMinuteMax(hour.equals(type == 1 ? "17" : "07") ? 0 : 59);
    }

    /** The night ends at 12:00 at the latest; a siesta ends from 12:30 to 18:00. */
    public void onEndHourChanged(int index, int minuteMax) {
        String hour = getEndHours(type)[index];
        // For a siesta, index 0 ("12") allows only 12:30 and later, and index 6 ("18") allows only
        // 18:00.
        if (type == 1 && hour.equals("12")) {
            view.setEndMinuteRange(29, 59);
        } else if (hour.equals(type == 1 ? "18" : "12")) {
            view.setEndMinuteRange(0, 0);
        } else {
            view.setEndMinuteRange(0, 59);
        }
    }

    public void calculateDuration(String startHour, String startMinute, String endHour, String endMinute) {
        int minutes = DataUpLoadPresenter.length(startHour + ":" + startMinute, endHour + ":" + endMinute, type == 0);
        // Example: 330 minutes formats as 5 hours and 30 minutes, from 330 / 60 and 330 % 60.
        view.onDurationChanged(String.format(context.getString(R.string.upload_length), minutes / 60, minutes % 60));
    }

    public void saveTime(String startHour, String startMinute, String endHour, String endMinute) {
        String start = startHour + ":" + startMinute;
        String end = endHour + ":" + endMinute;
        int minutes = DataUpLoadPresenter.length(start, end, type == 0);
        // A night needs at least 300 minutes and a siesta more than 0, so 299 is refused for a
        // night but accepted for a siesta.
        if (type == 0 ? minutes < 5 * 60 : minutes <= 0) {
            view.showToast(context.getString(type == 0 ? R.string.popup_set_dura_tip : R.string.data_up_siesta_toast));
            return;
        }
        // Without a loaded user there is nothing to send, so the save is dropped silently.
        if (user == null) {
            return;
        }
        try {
            user.put(type == 0 ? "sleep_bed_time" : "siesta_bed_time", start);
            user.put(type == 0 ? "sleep_wake_time" : "siesta_wake_time", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog stays until onMessageEvent sees reply 166 or an error status.
        view.showLoading(context.getString(R.string.tran_setting));
        DataUpLoadPresenter.report(context, user);
    }

    @SuppressWarnings("unchecked")
    public void onMessageEvent(MessageEvent event) {
        int reply = event.getEventType();
        // Only replies 122 and 166 concern this screen; any other event leaves the loading dialog
        // as it is.
        if (reply != 122 && reply != 166) {
            return;
        }
        view.dismissLoading();
        Map<String, Object> answer = (Map<String, Object>) event.getMessage();
        int status = (int) answer.get("status");
        // Status 20002 asks for a new login; any other non-zero status shows the server's
        // responseString as the message.
        if (status == 20002) {
            view.showReloginDialog();
        } else if (status != 0) {
            view.showToast((String) answer.get("responseString"));
        } else if (reply == 166) {
            view.showToast(context.getString(R.string.serta_set_success));
            view.closePage();
        } else {
            try {
                user = new JSONObject((String) answer.get("responseString"));
                // A night reads the sleep_ keys and a siesta the siesta_ keys; each window text is
                // split at ':' into hour and minute.
                String[] start = DataUpLoadPresenter.window(user, type == 0 ? "sleep_bed_time" : "siesta_bed_time", type == 0 ? 1 : 3).split(":");
                String[] end = DataUpLoadPresenter.window(user, type == 0 ? "sleep_wake_time" : "siesta_wake_time", type == 0 ? 2 : 4).split(":");
                // An hour that the picker lacks gives -1, which is clamped to 0: a night start of
                // "08" shows as "18".
                int startIndex = Arrays.asList(getStartHours(type)).indexOf(start[0]);
                int endIndex = Arrays.asList(getEndHours(type)).indexOf(end[0]);
                view.setStartTime(Math.max(startIndex, 0), Integer.parseInt(start[1]));
                view.setEndTime(Math.max(endIndex, 0), Integer.parseInt(end[1]));
                // Shows the length of the loaded window straight away.
                calculateDuration(start[0], start[1], end[0], end[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        // After this, saveTime returns without reporting.
        user = null;
    }
}
