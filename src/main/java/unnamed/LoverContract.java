/*
 * Pairs the care-relation page's view callbacks with the three requests its presenter makes: set a
 * remark, cancel the care and apply to care. The view side is wider than these requests.
 * LoverInfoPresenter only ever reports onRemarkUpdated, onCareApplied and onCareCancelled, and
 * none of the other callbacks is reached from it.
 */
package unnamed;

import com.cyrolix.smartbed.bean.CancelCareBean;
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
 * One care relation's page (LoverInfoActivity): its remark, ending it, and caring back.
 */
public interface LoverContract {

    interface IView extends BaseView {
        void onRemarkUpdated(String remark);

        void onCareApplied(EmptyObj obj);

        void onCareCancelled();

        void onCareRefused();

        void showMyCloudLove(MyCloudLoveBean bean);

        void showCloudLoveMy(CloudLoveMyBean bean);

        void showCloudLoveList(ArrayList<CloudLoveBean> list);

        void onCareAgreed();

        void onCareDeleted();

        void showBleSearchResults(ArrayList<BleSearchBean> list);

        void onCareIgnored();

        void onCareReply(CareReply reply);

        void onCareReplyForLover(CareReply reply, LoveMyBean bean);
    }

    interface Presenter extends BasePresenter {
        /**
         * id, remark and isFollow go out unchanged as the request's id, remarks and is_follow
         * fields.
         */
        void setRemark(int id, String remark, int isFollow);

        void cancelCare(CancelCareBean bean);

        void applyCare(CareApplyBean bean);
    }
}
