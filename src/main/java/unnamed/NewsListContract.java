/*
 * Declares what a message-centre page shows (the list, loading, the empty view, errors, and the
 * ends of refresh and load) and the one request its presenter makes: fetching pushes for the phone
 * number given.
 */
package unnamed;

import com.cyrolix.smartbed.bean.PushInfo;

import java.util.ArrayList;

/**
 * Contract between a message-centre page and its presenter.
 */
public interface NewsListContract {
    interface View2 extends BaseView {
        void showPushList(ArrayList<PushInfo> appPushMsgList);

        void showLoading();

        void hideLoading();

        void showError(String msg);

        void showEmptyView();

        void hideEmptyView();

        void showMessage4(String msg);

        void onRefreshComplete();

        void onLoadComplete();
    }

    interface Presenter extends BasePresenter {
        void getPushList(String phone);
    }
}
