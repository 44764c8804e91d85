/*
 * Sends one care request through SmartBedApiClient. The subscription is handed to addDisposable as
 * soon as it starts, runs on the schedulers set by RxSchedulers.applySchedulers, and reports back
 * through an HttpObserver whose onSuccess reads the server's verdict.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.EmptyObj;

/**
 * Presenter of the search result page: sends the care request to the account found.
 */
public class CarePresenter extends BasePresenter2<CareContract.View> implements CareContract.Presenter {

    public CarePresenter(CareContract.View view) {
        super(view);
    }

    @Override
    public void applyCare(CareApplyBean bean) {
        SmartBedApiClient.createService("/zm/sleepController/api/v1/careApply").applyCare(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                // A missing view or an empty body ends the answer with no callback, not even
                // onRequestComplete.
                if (view == null || baseRespose == null) {
                    return;
                }
                // Called before the verdict is read, so the page stops waiting whether the request
                // was taken or refused.
                view.onRequestComplete();
                if (baseRespose.isSuccess()) {
                    view.onApplyCareTarget(baseRespose.getData());
                } else {
                    // A refusal goes through HttpObserver's own onFail with the server's message
                    // and code.
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }
}
