/*
 * Each of the six requests posts a bean to its own sleepController path and reports through one
 * view callback. The shared call helper registers every subscription with the base presenter and
 * applies RxSchedulers. answered then decides whether a reply reaches the view. agreeApply,
 * rejectApply and cancelApply all post to the same careReply path through three different service
 * methods, so the bean the caller fills decides which reply is sent. Only agreeApply's reply
 * carries data the view uses.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveMyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.LoveMyBean;
import com.cyrolix.smartbed.bean.MyCloudLoveBean;
import com.cyrolix.smartbed.bean.UserAccountBean;

import io.reactivex.Observable;

/**
 * Presenter of the two care lists: loads them and sends the replies to care requests (reply 1
 * agrees, -1 refuses, 2 withdraws).
 */
public class LovePresenter extends BasePresenter2<LoveContract.LoveView> implements LoveContract.Presenter {

    public LovePresenter(LoveContract.LoveView view) {
        super(view);
    }

    @Override
    public void requestUserCare(String userAccount) {
        UserAccountBean bean = new UserAccountBean();
        // Both list requests send only the account, wrapped in a UserAccountBean.
        bean.setUser_account(userAccount);
        call(SmartBedApiClient.createService("/zm/sleepController/api/v1/requestUserCare").fetchMyCloudLove(bean), new HttpObserver<BaseRespose<MyCloudLoveBean>>() {
            @Override
            public void onSuccess(BaseRespose<MyCloudLoveBean> baseRespose) {
                // answered has already reported any refusal, so only a success is handled here.
                if (answered(baseRespose, this)) {
                    view.onRequestUserCareSuccess(baseRespose.getData());
                }
            }
        });
    }

    @Override
    public void requestCareMy(String userAccount) {
        UserAccountBean bean = new UserAccountBean();
        bean.setUser_account(userAccount);
        call(SmartBedApiClient.createService("/zm/sleepController/api/v1/requestCareMy").fetchCloudLoveMy(bean), new HttpObserver<BaseRespose<CloudLoveMyBean>>() {
            @Override
            public void onSuccess(BaseRespose<CloudLoveMyBean> baseRespose) {
                if (answered(baseRespose, this)) {
                    view.onRequestCareMySuccess(baseRespose.getData());
                }
            }
        });
    }

    @Override
    public void agreeApply(CareReplyBean bean, LoveMyBean row) {
        call(SmartBedApiClient.createService("/zm/sleepController/api/v1/careReply").replyCare(bean), new HttpObserver<BaseRespose<CareReply>>() {
            @Override
            public void onSuccess(BaseRespose<CareReply> baseRespose) {
                if (answered(baseRespose, this)) {
                    // row is captured from the call and returned untouched with the reply.
                    view.onAgreeSuccess(baseRespose.getData(), row);
                }
            }
        });
    }

    @Override
    public void rejectApply(CareReplyBean bean) {
        call(SmartBedApiClient.createService("/zm/sleepController/api/v1/careReply").sendCareReply(bean), new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (answered(baseRespose, this)) {
                    // Rejecting shows nothing from the reply, so no data is passed on.
                    view.onRejectSuccess();
                }
            }
        });
    }

    @Override
    public void cancelApply(CareReplyBean bean) {
        call(SmartBedApiClient.createService("/zm/sleepController/api/v1/careReply").confirmCareReply(bean), new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (answered(baseRespose, this)) {
                    // A withdrawal has no data to show, so the view is only told to refresh.
                    view.onRefreshCare();
                }
            }
        });
    }

    @Override
    public void loveTa(CareApplyBean bean) {
        call(SmartBedApiClient.createService("/zm/sleepController/api/v1/careApply").applyCare(bean), new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (answered(baseRespose, this)) {
                    // loveTa reports through onCancelSuccess, a callback that cancelApply does not
                    // use.
                    view.onCancelSuccess(baseRespose.getData());
                }
            }
        });
    }

    private <T> void call(Observable<T> request, HttpObserver<T> observer) {
        // doOnSubscribe comes before compose, so every request's subscription is handed to
        // addDisposable as soon as the chain is subscribed.
        request.doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(observer);
    }

    /** True for a successful reply to a view still there; a refusal goes to the observer's failure. */
    private boolean answered(BaseRespose<?> baseRespose, HttpObserver<?> observer) {
        // A null view or a null body ends silently, with no callback and no toast.
        if (view == null || baseRespose == null) {
            return false;
        }
        if (!baseRespose.isSuccess()) {
            // A refusal reaches the view first, through onError with the server's message.
            view.onError(baseRespose.getMsg());
            // Calling onFail skips HttpObserver's onError(String, int) step but still reaches
            // onFailure, which toasts the same message.
            observer.onFail(baseRespose.getMsg(), baseRespose.getCode());
            return false;
        }
        return true;
    }
}
