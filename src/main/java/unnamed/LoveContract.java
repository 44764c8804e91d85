/*
 * LoveView gathers the callbacks of both care lists, and Presenter the requests that fill them and
 * answer care requests. In LovePresenter, requestUserCare answers through
 * onRequestUserCareSuccess, requestCareMy through onRequestCareMySuccess and agreeApply through
 * onAgreeSuccess. rejectApply answers through onRejectSuccess, cancelApply through onRefreshCare
 * and loveTa through onCancelSuccess. A refused reply also goes to onError.
 */
package unnamed;

import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * The two care lists: whom this user cares for (MyLoveFragment) and who cares for this user
 * (LoveMyFragment), with the replies to care requests.
 */
public interface LoveContract {

    interface LoveView extends BaseView {
        /** Whom this user cares for, and the requests this user sent. */
        void onRequestUserCareSuccess(MyCloudLoveBean bean);

        /** Who cares for this user, and the requests this user got. */
        void onRequestCareMySuccess(CloudLoveMyBean bean);

        void hideLoading();

        /** The relations changed: both lists load again. */
        void onRefreshCare();

        void onReplySuccess(CareReply reply);

        /** A request was agreed to; bean is its row. */
        void onAgreeSuccess(CareReply reply, LoveMyBean bean);

        void onRejectSuccess();

        void onCloudLoveList(ArrayList<CloudLoveBean> list);

        void onNoData();

        /**
         * Gets the server's message for a refused reply. HttpObserver's toast follows separately.
         */
        void onError(String msg);

        /** A request to care back was sent. */
        void onCancelSuccess(EmptyObj obj);

        void onLoadFail();

        void onBleSearch(ArrayList<BleSearchBean> list);
    }

    interface Presenter extends BasePresenter {
        void requestUserCare(String userAccount);

        void requestCareMy(String userAccount);

        /**
         * row is not sent to the server; LovePresenter passes it back with the reply in
         * onAgreeSuccess, so the view knows which item was agreed to.
         */
        void agreeApply(CareReplyBean bean, LoveMyBean row);

        void rejectApply(CareReplyBean bean);

        /** Withdraws a request this user sent. */
        void cancelApply(CareReplyBean bean);

        /** Asks to care back for the one who cares for this user. */
        void loveTa(CareApplyBean bean);
    }
}
