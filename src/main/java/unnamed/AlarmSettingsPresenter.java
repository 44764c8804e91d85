/*
 * Adds a new alarm or changes an existing one through the cloud alarm service, and reports success
 * to the settings screen. Like AlarmPresenter, it records each awaited reply type before sending,
 * consumes one entry for each matching reply and ignores the rest. It joins the bus when it is
 * built and leaves it in detach.
 */
package unnamed;

import com.cyrolix.smartbed.App;
import com.cyrolix.smartbed.bean.AlarmClockBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UpdateAlarmBean;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.secondhttp.AliClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter of the alarm settings screen: a new alarm goes to the cloud's alarm service through
 * AliClient (reply 141), a changed one as AlarmPresenter sends it (reply 142). It answers only
 * the replies to its own requests, as AlarmPresenter does.
 */
public class AlarmSettingsPresenter extends BasePresenter2<AlarmSettingsContract.View> implements AlarmSettingsContract.Presenter {

    private final List<Integer> awaited = new ArrayList<>();

    public AlarmSettingsPresenter(AlarmSettingsContract.View view) {
        super(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void addAlarm(AlarmClockBean bean) {
        awaited.add(141);
        // The add form carries the phone, cron, type and app code, joined in this order as they
        // are.
        AliClient.addAlarmClock(App.getInstance(), "phone=" + bean.getPhone() + "&cron=" + bean.getCron()
                + "&type=" + bean.getType() + "&app_code=" + bean.getApp_code());
    }

    @Override
    public void updateAlarm(UpdateAlarmBean bean) {
        awaited.add(142);
        AliClient.modfiyAlarmClock(App.getInstance(), AlarmPresenter.alarmChange(bean));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unchecked")
    public void onReply(MessageEvent event) {
        int type = event.getEventType();
        // The Integer cast makes remove drop a matching entry rather than the entry at that index.
        if (view == null || !awaited.remove((Integer) type)) {
            return;
        }
        Map<String, Object> reply = (Map<String, Object>) event.getMessage();
        // Any nonzero status shows the reply's text as a toast, and neither success callback runs.
        if ((int) reply.get("status") != 0) {
            ToastUtils.show(App.getInstance(), (String) reply.get("responseString"));
        } else if (type == 141) {
            view.onAddAlarmSuccess(new EmptyObj());
        } else {
            view.onModifyAlarmSuccess(new EmptyObj());
        }
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }
}
