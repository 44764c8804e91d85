/*
 * The user JSON from reply 122 is the screen's one piece of state: showUser draws times, lengths
 * and switches from it, and report writes a switch into it and sends it all back. Replies arrive
 * through onMessageEvent, which handles only events 122 and 166. A successful 166 calls loadData,
 * so the user is fetched again. Nothing is reported before a 122 reply has set user.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.cyrolix.smartbed.util.secondhttp.AliClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the upload windows screen: the account's night and siesta windows and their
 * switches come with the user from the cloud (AliClient, reply 122) and go back as a data report
 * (reply 166). Turning a window's upload off is asked first.
 */
public class DataUpLoadPresenter {
    private final Context context;
    private final DataUpLoadView view;
    /**
     * Stays null until a 122 reply parses; report and showUser do nothing while it is null.
     */
    private JSONObject user;

    public DataUpLoadPresenter(Context context, DataUpLoadView view) {
        this.context = context;
        this.view = view;
    }

    public void loadData() {
        view.showLoading(context.getString(R.string.dialog_loading));
        // The answer is handled as event 122 in onMessageEvent, which dismisses this loading
        // dialog.
        AliClient.requestUser(context, (String) SPUtils.get(context, "loginname2", ""));
    }

    public void setNightEnabled(boolean on) {
        setEnabled(0, on);
    }

    public void setSiestaEnabled(boolean on) {
        setEnabled(1, on);
    }

    /**
     * type is 0 for night and 1 for siesta throughout. Turning a window on reports at once;
     * turning it off waits for the dialog.
     */
    private void setEnabled(int type, boolean on) {
        if (on) {
            report(type, 1);
        } else {
            // the screen's dialog takes the question, then the confirm and cancel labels
            view.showConfirmDialog(type, context.getString(type == 0 ? R.string.data_up_close_tip_0 : R.string.data_up_close_tip_1),
                    context.getString(R.string.data_up_close_confirm), context.getString(R.string.data_up_close_cancel));
        }
    }

    /** Kept on: the switch goes back as the user has it. */
    public void onDialogConfirm(int type) {
        showUser();
    }

    /**
     * Cancel is the choice that turns the upload off, and it reports 0 for that window.
     */
    public void onDialogCancel(int type) {
        report(type, 0);
    }

    private void report(int type, int on) {
        if (user == null) {
            return;
        }
        try {
            // The switch goes into the held user object itself, so after a failed 166 reply,
            // showUser draws this changed value.
            user.put(type == 0 ? "sleep_switch" : "siesta_switch", on);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.showLoading(context.getString(R.string.tran_setting));
        report(context, user);
    }

    /** Sends the user's two windows and switches as one data report (reply 166). */
    static void report(Context context, JSONObject user) {
        // Missing times fall back through window(), and a missing phone falls back to the saved
        // login name. optInt gives 0 for an absent switch.
        AliClient.updateDataReport(context, "user_account=" + user.optString("phone", (String) SPUtils.get(context, "loginname2", ""))
                + "&siesta_bed_time=" + window(user, "siesta_bed_time", 3) + "&siesta_wake_time=" + window(user, "siesta_wake_time", 4)
                + "&siesta_switch=" + user.optInt("siesta_switch") + "&sleep_switch=" + user.optInt("sleep_switch")
                + "&sleep_bed_time=" + window(user, "sleep_bed_time", 1) + "&sleep_wake_time=" + window(user, "sleep_wake_time", 2));
    }

    /** A window's time "HH:mm", or its default (kind as CommonUtils.getShortTime takes it). */
    static String window(JSONObject user, String key, int kind) {
        // isNull covers both an absent key and a JSON null, so either one passes null to
        // getShortTime.
        return CommonUtils.getShortTime(user.isNull(key) ? null : user.optString(key), kind);
    }

    /** Minutes from start to end, "HH:mm" each; the night window may end the next day. */
    static int length(String start, String end, boolean night) {
        String[] s = start.split(":");
        String[] e = end.split(":");
        // Worked example: 22:30 to 06:15 gives 375 - 1350 = -975 minutes.
        int minutes = Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1]) - Integer.parseInt(s[0]) * 60 - Integer.parseInt(s[1]);
        // The night window wraps past midnight: -975 + 1440 = 465 minutes. Adding 1440 keeps %
        // from giving a negative result. A siesta that ends before it starts is clamped to 0.
        return night ? (minutes + 1440) % 1440 : Math.max(minutes, 0);
    }

    @SuppressWarnings("unchecked")
    public void onMessageEvent(MessageEvent event) {
        int type = event.getEventType();
        if (type != 122 && type != 166) {
            return;
        }
        view.dismissLoading();
        Map<String, Object> reply = (Map<String, Object>) event.getMessage();
        int status = (int) reply.get("status");
        if (status == 20002) {
            view.showReloginDialog();
        } else if (status != 0) {
            view.showToast((String) reply.get("responseString"));
            // On a failed reply, the screen is redrawn from the held user, which puts the switches
            // back to its values.
            showUser();
        } else if (type == 122) {
            try {
                user = new JSONObject((String) reply.get("responseString"));
                showUser();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            view.showToast(context.getString(R.string.serta_set_success));
            loadData();
        }
    }

    private void showUser() {
        if (user == null) {
            return;
        }
        String nightStart = window(user, "sleep_bed_time", 1);
        String nightEnd = window(user, "sleep_wake_time", 2);
        String siestaStart = window(user, "siesta_bed_time", 3);
        String siestaEnd = window(user, "siesta_wake_time", 4);
        view.showUploadTime(nightStart, nightEnd, 0);
        view.showUploadTime(siestaStart, siestaEnd, 1);
        int night = length(nightStart, nightEnd, true);
        int siesta = length(siestaStart, siestaEnd, false);
        // Splits minutes into hours and minutes; for example, 465 gives 7 and 45.
        view.showUploadLength(0, night / 60, night % 60);
        view.showUploadLength(1, siesta / 60, siesta % 60);
        view.setSwitchStates(user.optInt("siesta_switch"), user.optInt("sleep_switch"));
    }
}
