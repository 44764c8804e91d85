/*
 * Pairs the anti-snore screen's callbacks with the presenter's two requests. In
 * HitSnoringPresenter, setAntiSnoreLevel answers through onAntiSnoreLevelSet and controlBed
 * through onRemoteControlResult. Both extend the shared BaseView and BasePresenter contracts.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.AlarmBean;
import com.cyrolix.smartbed.bean.AntiSnoreParametersBean;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.EmptyObj;

import java.util.ArrayList;

/**
 * Contract between the anti-snore screen (HitSnoringActivity) and its presenter.
 */
public interface HitSnoringContract {
    interface View extends BaseView {
        void onDataRefresh();

        void updateLevelView();

        void onEmptyResponse(EmptyObj response);

        void onAlarmListLoaded(ArrayList<AlarmBean> alarm_list);

        void onBedStateResponse(EmptyObj response);

        /** The level was stored by the cloud. */
        void onAntiSnoreLevelSet(EmptyObj response);

        void onAntiSnoreResponse(EmptyObj response);

        /** The bed took the demonstration order. */
        void onRemoteControlResult(EmptyObj response);
    }

    /**
     * Both requests are asynchronous: each result arrives later on the View, never as a return
     * value.
     */
    interface Presenter extends BasePresenter {
        void setAntiSnoreLevel(AntiSnoreParametersBean bean, Context context);

        void controlBed(BedControlBean bean);
    }
}
