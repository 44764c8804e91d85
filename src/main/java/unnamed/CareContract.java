/*
 * Contract between the search result page and CarePresenter. The presenter side has one call,
 * applyCare. Of the many View callbacks, CarePresenter calls only onRequestComplete and
 * onApplyCareTarget, besides the failure handling common to its observer.
 */
package unnamed;

import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * The search result page (SearchLoveResultActivity): asks to care for the account found.
 */
public interface CareContract {

    interface View extends BaseView {
        void initData();

        void onCloudLoveList(ArrayList<CloudLoveBean> list);

        void onBleSearchResult(ArrayList<BleSearchBean> list);

        void onRequestComplete();

        void onMyCloudLove(MyCloudLoveBean bean);

        void onCareDetail(CareReply reply);

        void onCareSettingNotice();

        void onDeviceCareList(CloudLoveMyBean bean);

        void onApplyMonitor(String deviceId);

        void onCaredApplyNotice();

        void onReplyRequest(CareReply reply, LoveMyBean bean);

        void onApplyCare();

        /** The care request was sent. */
        void onApplyCareTarget(EmptyObj obj);

        void onApplyDelete();
    }

    interface Presenter extends BasePresenter {
        /**
         * Sends the request. The view gets onRequestComplete first, then onApplyCareTarget when
         * the server accepts it.
         */
        void applyCare(CareApplyBean bean);
    }
}
