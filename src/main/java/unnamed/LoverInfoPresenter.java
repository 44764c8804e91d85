/*
 * Sends each of the three care requests to its own endpoint path through SmartBedApiClient and
 * turns the reply into one view callback. Every call follows the same chain. The subscription is
 * handed to addDisposable when it starts, RxSchedulers.applySchedulers sets its threads, and an
 * HttpObserver checks the reply. A reply whose success flag is set calls the matching view method.
 * Any other reply goes to the observer's inherited onFail with the server's message and code.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.CancelCareBean;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.ModifyRemarkBean;

/**
 * Presenter of a care relation's page: sets its remark, ends the relation, asks to care back.
 */
public class LoverInfoPresenter extends BasePresenter2<LoverContract.IView> implements LoverContract.Presenter {

    public LoverInfoPresenter(LoverContract.IView view) {
        super(view);
    }

    @Override
    public void setRemark(int id, String remark, int isFollow) {
        ModifyRemarkBean bean = new ModifyRemarkBean();
        bean.setId(id);
        bean.setRemarks(remark);
        bean.setIs_follow(isFollow);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/modifyRemark").modifyRemark(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                // A reply that comes after the view is gone, or one with no body, is dropped
                // without a callback or an error.
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // The view receives the remark text that was sent, not a value from the reply,
                    // whose body is only an EmptyObj.
                    view.onRemarkUpdated(remark);
                } else {
                    // The server's own message and code go to the inherited failure handling; no
                    // view method is called here.
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void cancelCare(CancelCareBean bean) {
        SmartBedApiClient.createService("/zm/sleepController/api/v1/cancelCare").cancelCare(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onCareCancelled();
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void applyCare(CareApplyBean bean) {
        SmartBedApiClient.createService("/zm/sleepController/api/v1/careApply").applyCare(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // The reply's data object is passed straight through as the view's argument.
                    view.onCareApplied(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }
}
