/*
 * Sends each request through SmartBedApiClient with its endpoint path and registers the Disposable
 * through addDisposable as soon as it is subscribed. Each request runs under
 * RxSchedulers.applySchedulers. Every answer is checked the same way: nothing happens if the view
 * or the response is null, a success goes to the view, and a refusal goes to the observer's own
 * onFail with the server's message and code. The avatar upload brings back no user, so its success
 * chains into loadData.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.ChangeUserBean;
import com.cyrolix.smartbed.bean.EmptyObj;
import com.cyrolix.smartbed.bean.ImageHeadBean;
import com.cyrolix.smartbed.bean.RefreshHomeBean;
import com.cyrolix.smartbed.bean.UserInfoBean;

/**
 * Presenter of the personal info screen: loads the signed-in user, sends changes, and uploads a
 * new avatar, after which the user is loaded again so that the new photo path arrives.
 */
public class PersonalInfoPresenter extends BasePresenter2<PersonalInfoContract.View> implements PersonalInfoContract.Presenter {

    public PersonalInfoPresenter(PersonalInfoContract.View view) {
        super(view);
    }

    @Override
    public void loadData() {
        // The getUserInfo request is keyed by the stored user's phone, which is sent as the
        // account.
        RefreshHomeBean bean = new RefreshHomeBean();
        bean.setUser_account(UserManager.getInstance().getUserInfo().phone);
        SmartBedApiClient.createService("/zm/userController/api/v1/getUserInfo").fetchUserInfo(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
            @Override
            public void onSuccess(BaseRespose<UserInfoBean> baseRespose) {
                // The view may already be gone when the answer lands; a null view or response
                // drops the answer without a call.
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    view.onUserInfoUpdated(baseRespose.getData());
                } else {
                    // A refusal is not shown through the view; HttpObserver's onFail gets the
                    // server's message and code.
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void updateUserInfo(ChangeUserBean changeUserBean) {
        SmartBedApiClient.createService("/zm/userController/api/v1/changeUser").changeUser(changeUserBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<UserInfoBean>>() {
            @Override
            public void onSuccess(BaseRespose<UserInfoBean> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // A saved change comes back as the full user and goes to onUserInfoSaved, not
                    // onUserInfoUpdated.
                    view.onUserInfoSaved(baseRespose.getData());
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }

    @Override
    public void uploadHeadImage(ImageHeadBean imageHeadBean) {
        SmartBedApiClient.createService("/zm/userController/api/v1/uploadHeadImage").uploadHeadImage(imageHeadBean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<EmptyObj>>() {
            @Override
            public void onSuccess(BaseRespose<EmptyObj> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                if (baseRespose.isSuccess()) {
                    // Success reloads the user instead of touching the view, so the new avatar
                    // arrives through onUserInfoUpdated rather than onUserInfoSaved.
                    loadData();
                } else {
                    super.onFail(baseRespose.getMsg(), baseRespose.getCode());
                }
            }
        });
    }
}
