/*
 * Runs the care requests of the care screens. Each method fills a request bean, creates a service
 * for the endpoint path through SmartBedApiClient, hands the subscription to addDisposable,
 * applies RxSchedulers.applySchedulers and subscribes an HttpObserver. Each onSuccess first drops
 * answers that arrive with no view or no body, then reads isSuccess. A server refusal is routed to
 * HttpObserver's own onFail with the server's message and code. The methods differ in what they do
 * beyond that: loadCareList and searchDevicesByName end the loading state first, and sendCareApply
 * adds its own calls on refusal and on failure.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.CareReply;
import com.cyrolix.smartbed.bean.CareReplyBean;
import com.cyrolix.smartbed.bean.CloudLoveBean;
import com.cyrolix.smartbed.bean.DeviceIdBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.ModifyRemarkBean;
import com.cyrolix.smartbed.bean.UserAccountBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * Presenter of the care screens: the list of cares, remarks, and care requests for a bed.
 */
public class CloudLovePresenter extends BasePresenter2<CloudLoveContract.View> implements CloudLoveContract.Presenter {

    public CloudLovePresenter(CloudLoveContract.View view) {
        super(view);
    }

    @Override
    public void loadCareList(String userAccount) {
        // The account goes in as user_account, and the server returns the cares of that account.
        UserAccountBean bean = new UserAccountBean();
        bean.setUser_account(userAccount);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/requestCloudLove").fetchCloudLoveList(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<CloudLoveBean>>>() {
            @Override
            public void onSuccess(BaseRespose<ArrayList<CloudLoveBean>> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                // Called before the verdict is read, so loading ends for both a success and a
                // refusal.
                view.complete();
                if (baseRespose.isSuccess()) {
                    // A null list in the body is replaced by an empty one, so the view never
                    // receives null.
                    view.onCloudLoveListLoaded(baseRespose.getData() == null ? new ArrayList<>() : baseRespose.getData());
                } else {
                    // super.onFail goes straight to HttpObserver's handler and skips the override
                    // below, so complete is not called a second time.
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                if (view != null) {
                    view.complete();
                }
                super.onFail(msg, code);
            }
        });
    }

    @Override
    public void updateRemark(int id, String remarks, int isFollow) {
        ModifyRemarkBean bean = new ModifyRemarkBean();
        bean.setId(id);
        bean.setRemarks(remarks);
        // isFollow is forwarded as is_follow without change.
        bean.setIs_follow(isFollow);
        SmartBedApiClient.createService("/zm/sleepController/api/v1/modifyRemark").modifyRemark(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // The message is the remark text that was sent, captured from the parameter
                    // and not read from the answer. Nothing ends a loading state here.
                    view.showMessage(remarks);
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void sendCareApply(CareReplyBean bean) {
        SmartBedApiClient.createService("/zm/sleepController/api/v1/deviceCareApply").replyCare(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<CareReply>>() {
            @Override
            public void onSuccess(BaseRespose<CareReply> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onCareReplySuccess(baseRespose.getData());
                } else {
                    // The common failure handling runs first, then onBack returns the screen to
                    // adding a care.
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                    view.onBack();
                }
            }

            @Override
            public void onFail(String msg, int code) {
                if (view != null) {
                    view.onLoadFailed();
                }
                super.onFail(msg, code);
            }
        });
    }

    @Override
    public void searchDevicesByName(String names) {
        DeviceIdBean bean = new DeviceIdBean();
        // The comma-joined names travel in the device_id field.
        bean.setDevice_id(names);
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestAllBed").searchBleDevices(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<BleSearchBean>>>() {
            @Override
            public void onSuccess(BaseRespose<ArrayList<BleSearchBean>> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                // complete comes before the verdict, as in loadCareList, but this observer has no
                // onFail override, so a failure outside the verdict leaves it uncalled.
                view.complete();
                if (baseRespose.isSuccess()) {
                    // Unlike the care list, a null data list reaches the view as null.
                    view.showBleDevices(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }
}
