/*
 * Each method builds a request bean and creates the service for its endpoint path through
 * SmartBedApiClient. It registers the subscription with addDisposable, applies RxSchedulers and
 * subscribes an HttpObserver. A reply is dropped when the view or the body is null. A successful
 * reply goes to the matching view callback, and an unsuccessful one goes to HttpObserver's onFail
 * with the server's message and code.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.CareApplyBean;
import com.cyrolix.smartbed.bean.DeviceIdBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.UserInfoBean;
import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

/**
 * Presenter of adding a care: finds an account, sends a care request, looks a bed up by its
 * Bluetooth name.
 */
public class AddFriendsPresenter extends BasePresenter2<AddFriendsContract.View> implements AddFriendsContract.Presenter {

    public AddFriendsPresenter(AddFriendsContract.View view) {
        super(view);
    }

    @Override
    public void searchUser(Context context, String account, boolean isQrcodeScanResult) {
        RefreshHomeBean bean = new RefreshHomeBean();
        // The account travels in a RefreshHomeBean's user_account field. The scan flag is captured
        // by the observer and returned unchanged with the result.
        bean.setUser_account(account);
        SmartBedApiClient.createService("/zm/userController/api/v1/getUserInfo").fetchUserInfo(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
            @Override
            public void onSuccess(BaseRespose<UserInfoBean> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onSearchResult(baseRespose.getData(), isQrcodeScanResult);
                } else {
                    // Hands the server's message and code to HttpObserver's own failure handling.
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void sendCareApply(CareApplyBean bean) {
        SmartBedApiClient.createService("/zm/sleepController/api/v1/careApply").applyCare(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onCareApplySent(baseRespose.getData());
                } else {
                    // Unlike the other two requests, a refused care request is also reported to
                    // the view, with the reply's data and message, before the common failure
                    // handling runs.
                    view.onCareRequestFailed(baseRespose.getData(), baseRespose.getMsg());
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void connectByBleName(String bleName) {
        DeviceIdBean bean = new DeviceIdBean();
        // The Bluetooth name travels in the device_id field of a DeviceIdBean.
        bean.setDevice_id(bleName);
        SmartBedApiClient.createService("/zm/bedController/api/v1/requestAllBed").searchBleDevices(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<BleSearchBean>>>() {
            @Override
            public void onSuccess(BaseRespose<ArrayList<BleSearchBean>> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onBleDevicesFound(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }
}
