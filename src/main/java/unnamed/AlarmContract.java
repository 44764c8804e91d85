/*
 * Pairs the alarm list screen's callbacks with the presenter's requests. The presenter's answers
 * arrive later, on the main thread, through the View methods.
 */
package unnamed;

import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UpdateAlarmBean;

import java.util.ArrayList;

/**
 * Contract between the alarm list (AlarmClockListActivity) and its presenter.
 */
public interface AlarmContract {
    interface View extends BaseView {
        void onBindFailed();

        void onAlarmAdded(EmptyObj emptyObj);

        void onAlarmDeleted(EmptyObj emptyObj);

        void onAlarmListLoaded(ArrayList<AlarmBean> alarmBeans);

        void onAlarmSynced(EmptyObj emptyObj);

        void onAlarmUpdated(EmptyObj emptyObj);

        void onNoAlarms();

        void onAlarmSaved(EmptyObj emptyObj);
    }

    interface Presenter extends BasePresenter {
        /**
         * The list arrives through onAlarmListLoaded. A failure only shows a toast.
         */
        void getAlarmList(String phone, String appKey);

        void updateAlarm(UpdateAlarmBean updateAlarmBean);

        /**
         * jobId and version identify the alarm. Success arrives through onAlarmDeleted.
         */
        void deleteAlarm(int jobId, int version);
    }
}
