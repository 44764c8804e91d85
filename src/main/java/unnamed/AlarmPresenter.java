/*
 * Sends alarm list, change and delete requests to the cloud and turns the bus replies into View
 * callbacks. Each request first records its reply type in awaited, and onReply consumes one
 * matching entry, so replies meant for other presenters are ignored. The presenter joins the bus
 * when it is built and must be detached to leave it. A reply with a nonzero status shows its text
 * as a toast instead of calling the view.
 */
package unnamed;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UpdateAlarmBean;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.secondhttp.AliClient;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter of the alarm list. The account's alarms are kept by the cloud's alarm service, which
 * AliClient reaches; its replies come back as MessageEvents: 152 the list, 142 a change, 157 a
 * delete. Replies reach every presenter on the bus, so each one answers only those of its own
 * requests still awaited.
 */
public class AlarmPresenter extends BasePresenter2<AlarmContract.View> implements AlarmContract.Presenter {

    /** Reply types of this presenter's requests in flight, one entry a request. */
    private final List<Integer> awaited = new ArrayList<>();

    /**
     * Registering here pairs with the unregister in detach. Until detach runs, the bus keeps
     * delivering to this presenter.
     */
    public AlarmPresenter(AlarmContract.View view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void getAlarmList(String phone, String appKey) {
        awaited.add(152);
        AliClient.requestAlarmClockNew(App.getInstance(), "phone=" + phone + "&app_code=" + appKey);
    }

    @Override
    public void updateAlarm(UpdateAlarmBean bean) {
        awaited.add(142);
        AliClient.modfiyAlarmClock(App.getInstance(), alarmChange(bean));
    }

    @Override
    public void deleteAlarm(int jobId, int version) {
        awaited.add(157);
        AliClient.cancelAlarmClockNew(App.getInstance(), "id=" + jobId + "&version=" + version);
    }

    /** The form of an alarm change: the job and its version, the new cron, type and switch. */
    static String alarmChange(UpdateAlarmBean bean) {
        // With job 7 and version 2 this gives
        // "job_id=7&cron=<cron>&version=2&type=<type>&alarm_switch=<switch>", the values joined in
        // this fixed order as they are.
        return "job_id=" + bean.getJob_id() + "&cron=" + bean.getCron() + "&version=" + bean.getVersion()
                + "&type=" + bean.getType() + "&alarm_switch=" + bean.getAlarm_switch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    public void onReply(MessageEvent event) {
        int type = event.getEventType();
        // The Integer cast picks List.remove(Object), which drops one matching entry and reports
        // whether it found one. An int would remove by index instead. Two list requests in flight
        // leave two 152 entries, so both replies are answered.
        if (view == null || !awaited.remove((Integer) type)) {
            return;
        }
        Map<String, Object> reply = (Map<String, Object>) event.getMessage();
        // Status 0 means success, and responseString is then the payload. Otherwise responseString
        // is the message shown.
        if ((int) reply.get("status") != 0) {
            ToastUtils.show(App.getInstance(), (String) reply.get("responseString"));
            return;
        }
        switch (type) {
            case 152:
                // The payload is a JSON array of alarms, parsed into AlarmBean objects.
                ArrayList<AlarmBean> alarms = JsonUtils.fromJson((String) reply.get("responseString"),
                        new TypeToken<ArrayList<AlarmBean>>() { }.getType());
                view.onAlarmListLoaded(alarms);
                break;
            case 142:
                view.onAlarmUpdated(new EmptyObj());
                break;
            // Only 157 reaches here, since awaited holds no other types.
            default:
                view.onAlarmDeleted(new EmptyObj());
                break;
        }
    }

    @Override
    public void detach() {
        // Leaves the bus so that replies no longer reach this presenter.
        EventBus.getDefault().unregister(this);
        super.detach();
    }
}
