/*
 * Posts a ChangeUserBean to the changeUser endpoint, runs the call on the io threads and delivers
 * the reply on the main thread. The subscription is handed to addDisposable as it starts.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.bean.UserInfoBean;

/**
 * Sends the settings screen's user changes to the cloud.
 */
public class SettingsPresenterImpl extends BasePresenter2<SettingsContract.SettingsContractView> implements SettingsContract.SettingsContractPresenter {
    public SettingsPresenterImpl(SettingsContract.SettingsContractView view) {
        super(view);
    }

    @Override
    public void onUserInfoUpdated(ChangeUserBean changeUserBean) {
        SmartBedApiClient.createService("/zm/userController/api/v1/changeUser").changeUser(changeUserBean)
                .doOnSubscribe(this::addDisposable)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseRespose<UserInfoBean> response) {
                        // A null reply or a detached view ends the handling with nothing shown.
                        if (response == null || view == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            view.onUserInfoSaved(response.getData());
                        } else {
                            // A refused change goes to the observer's onError with the server's
                            // message and code, not to the view.
                            onError(response.getMsg(), response.getCode());
                        }
                    }
                });
    }
}
