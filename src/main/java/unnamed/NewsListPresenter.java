/*
 * Fetches one account's push list and drives the page's loading, empty and error states from the
 * reply. The phone goes out as user_account. Loading is shown before the request and hidden on
 * every answer. A transport failure and an unsuccessful reply both end in the overridden onFail,
 * which shows the error before the inherited handling runs.
 */
package unnamed;

import com.cyrolix.smartbed.bean.BaseRespose;
import com.cyrolix.smartbed.bean.PushInfo;
import com.cyrolix.smartbed.bean.UserAccountBean;

import java.util.ArrayList;

/**
 * Presenter of a message-centre page: loads the messages pushed to an account.
 */
public class NewsListPresenter extends BasePresenter2<NewsListContract.View2> implements NewsListContract.Presenter {

    public NewsListPresenter(NewsListContract.View2 view) {
        super(view);
    }

    @Override
    public void getPushList(String phone) {
        UserAccountBean bean = new UserAccountBean();
        bean.setUser_account(phone);
        // Called without a null check, so a view must be attached when the request starts.
        view.showLoading();
        SmartBedApiClient.createService("/zm/userController/api/v1/requestPushInfo").fetchPushInfoList(bean).doOnSubscribe(disposable -> addDisposable(disposable)).compose(RxSchedulers.applySchedulers()).subscribe(new HttpObserver<BaseRespose<ArrayList<PushInfo>>>() {
            @Override
            public void onFail(String msg, int code) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg);
                }
                super.onFail(msg, code);
            }

            @Override
            public void onSuccess(BaseRespose<ArrayList<PushInfo>> baseRespose) {
                if (view == null || baseRespose == null) {
                    return;
                }
                view.hideLoading();
                if (!baseRespose.isSuccess()) {
                    // This calls the override above rather than the inherited onFail, so a failed
                    // status also shows its message on the page.
                    onFail(baseRespose.getMsg(), baseRespose.getCode());
                    return;
                }
                // Missing data counts as an empty list, so the page shows its empty view instead
                // of failing.
                ArrayList<PushInfo> list = baseRespose.getData() == null ? new ArrayList<>() : baseRespose.getData();
                if (list.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.hideEmptyView();
                }
                // The list is passed even when it is empty.
                view.showPushList(list);
            }
        });
    }
}
