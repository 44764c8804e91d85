/*
 * Ties a presenter to an Activity's lifecycle. MyBaseActivity.onCreate calls initPresenter, which
 * stores the result of createPresenter, and onDestroy detaches and clears the presenter before the
 * base teardown runs. The BaseView loading calls map onto the base loading dialog. The other
 * callbacks are empty, so subclasses override only what they need.
 */
package com.cyrolix.smartbed.base;

import unnamed.BasePresenter;
import unnamed.BaseView;

/**
 * desc   : 封装Activity类，用于统一管理Activity和Presenter的关系
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends MyBaseActivity implements BaseView {
    public P presenter;

    /**
     * 绑定Presenter
     */
    public abstract P createPresenter();

    @Override
    public void initPresenter() {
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
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        super.onDestroy();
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
