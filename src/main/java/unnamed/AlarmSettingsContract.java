/*
 * Pairs the alarm settings screen's callbacks with the presenter's add and change requests. Each
 * request's success comes back through its own View method.
 */
package unnamed;

import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.AlarmClockBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.UpdateAlarmBean;

import java.util.ArrayList;

/**
 * Contract between the alarm settings screen (AlarmSettingsActivity) and its presenter.
 */
public interface AlarmSettingsContract {
    interface View extends BaseView {
        void initData();

        void hideLoading();

        void onAlarmListLoaded(ArrayList<AlarmBean> data);

        void onAddAlarmSuccess(EmptyObj emptyObj);

        void onModifyAlarmSuccess(EmptyObj emptyObj);

        void onCancelAlarmSuccess(EmptyObj emptyObj);

        void onDeleteAlarmSuccess(EmptyObj emptyObj);

        void onSwitchAlarmSuccess(EmptyObj emptyObj);
    }

    interface Presenter extends BasePresenter {
        /**
         * Success arrives through onAddAlarmSuccess. A failure only shows a toast.
         */
        void addAlarm(AlarmClockBean alarmClockBean);

        /**
         * Success arrives through onModifyAlarmSuccess.
         */
        void updateAlarm(UpdateAlarmBean updateAlarmBean);
    }
}
