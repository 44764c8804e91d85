/*
 * Fragment counterpart of BaseMvpActivity. The presenter is created in onAttach, so it exists
 * before the fragment builds its views, and it is detached after the base onDestroy but the
 * reference is kept. Loading calls go to MyBaseFragment's dialog helpers, and the other BaseView
 * callbacks are empty defaults.
 */
package com.cyrolix.smartbed.base;

import android.content.Context;

import unnamed.BasePresenter;
import unnamed.BaseView;

public abstract class BaseMvpFragment<P extends BasePresenter> extends MyBaseFragment<BasePresenter> implements BaseView {
    public P presenter;

    /**
     * 绑定Presenter
     */
    public abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = createPresenter();
    }

    @Override
    public void showLoadingView(String message) {
        showLoading(message);
    }

    @Override
    public void complete() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void refreshUI() {

    }

    @Override
    public void requestPermission() {

    }

    @Override
    public void requestHalloween() {

    }

    @Override
    public void reload() {

    }
}
