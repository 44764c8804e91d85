/*
 * Sends the anti-snore level and the bed demonstration order as two REST calls, each with its own
 * service path. Both chains register their Disposable with the base presenter on subscribe and
 * switch threads through RxSchedulers. Each ends in an HttpObserver whose onSuccess checks that a
 * view is still attached before reporting. A reply the server marks as failed goes down
 * HttpObserver's failure chain, which ends in a toast.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.AntiSnoreParametersBean;
import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.BedControlBean;
import com.cyrolix.smartbed.bean.EmptyObj;

/**
 * Presenter of the anti-snore screen: the level is stored with the bed's settings in the cloud,
 * and the demonstration is an order the cloud passes to the bed.
 */
public class HitSnoringPresenter extends BasePresenter2<HitSnoringContract.View> implements HitSnoringContract.Presenter {

    public HitSnoringPresenter(HitSnoringContract.View view) {
        super(view);
    }

    @Override
    public void setAntiSnoreLevel(AntiSnoreParametersBean bean, Context context) {
        // doOnSubscribe hands the subscription to addDisposable, so the base presenter keeps it
        // along with the screen's other requests.
        SmartBedApiClient.createService("/zm/bedController/api/v1/setAntiSnoreParameters").setAntiSnoreParameters(bean)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> response) {
                // With a null view nothing can show the result, so the reply is dropped, including
                // a failed one, and no toast appears.
                if (view == null) {
                    return;
                }
                if (response.isSuccess()) {
                    view.onAntiSnoreLevelSet(response.getData());
                } else {
                    // super.onError(msg, code) runs HttpObserver's onFail and then onFailure,
                    // which toasts the server's message; the view gets no error callback.
                    super.onError(response.getMsg(), response.getCode());
                }
            }
        });
    }

    @Override
    public void controlBed(BedControlBean bean) {
        // This has the same chain shape as setAntiSnoreLevel, with a different path and service
        // method.
        SmartBedApiClient.createService("/zm/bedController/api/v1/setBedControl").controlBed(bean)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> response) {
                if (view == null) {
                    return;
                }
                if (response.isSuccess()) {
                    view.onRemoteControlResult(response.getData());
                } else {
                    super.onError(response.getMsg(), response.getCode());
                }
            }
        });
    }
}
