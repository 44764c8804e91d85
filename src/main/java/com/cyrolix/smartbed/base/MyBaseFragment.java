/*
 * Base fragment that inflates its layout once and caches it in rootView, binds views with
 * ButterKnife, then runs initView, initData and setListeners in that order for subclasses to fill
 * in. A subclass turns on event delivery by overriding useEventBus; registration happens in
 * onCreateView and unregistration in onDestroy, and plain and sticky EventMessage objects reach
 * handleEvent and handleStickyEvent. Visibility from setUserVisibleHint and the startTime set on
 * resume or show drive lazyLoad and the page-duration report sent on hide or stop. Loading dialogs
 * and activity navigation go through the host MyBaseActivity.
 */
package com.cyrolix.smartbed.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.cyrolix.smartbed.report.fragment.BreathingRateFragment;
import com.cyrolix.smartbed.report.fragment.DailyAntiSnoreFragment;
import com.cyrolix.smartbed.report.fragment.DailyBreathFragment;
import com.cyrolix.smartbed.report.fragment.DailyHeartFragment;
import com.cyrolix.smartbed.report.fragment.DailyHrvFragment;
import com.cyrolix.smartbed.report.fragment.DailySleepFragment;
import com.cyrolix.smartbed.report.fragment.Fragment2New;
import com.cyrolix.smartbed.report.fragment.HeartRateFragment;
import com.cyrolix.smartbed.report.fragment.MonthSleepFragment;
import com.cyrolix.smartbed.report.fragment.SnoringFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.BasePresenter;
import unnamed.EventBusManager;
import unnamed.EventMessage;

public abstract class MyBaseFragment<P extends BasePresenter> extends Fragment {
    /**
     * Host activity captured in onAttach; the loading and navigation helpers call through it, so
     * they need the fragment to be attached first.
     */
    public MyBaseActivity activity;
    //用户在前台并可见
    public boolean userVisible = false;
    /**
     * Set once the layout is inflated; onFragmentShown checks it so lazyLoad does not run before
     * the views exist.
     */
    public boolean viewCreated = false;
    /**
     * Epoch milliseconds at the latest resume or show; reportPageView subtracts it from the
     * current time, and zero means no start has been recorded yet.
     */
    public long startTime;

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getBaseActivity casts the host, so a host that is not a MyBaseActivity throws
        // ClassCastException here.
        this.activity = getBaseActivity();
    }

    /**
     * Gets getArguments() as the first Bundle, the inflated root, and the saved state as the last
     * Bundle; it runs after binding and before initData and setListeners.
     */
    public abstract void initView(@Nullable Bundle savedInstanceState, View rootView, Bundle savedInstanceState1);//限定符 @Nullables 提示编译器当前参数可能为null，避免调用时导致空指针

    /**
     * Override to return true to receive EventMessage delivery; the value is read at both
     * registration and unregistration, so it should not change over the fragment's life.
     */
    public boolean useEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is created again on the same instance, the
        // same rootView is returned and binding, registration and the init calls are skipped.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            this.rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            if (useEventBus()) {
                EventBusManager.getInstance().register(this);//注册事件
            }
            viewCreated = true;
            // Order matters: views are bound and viewCreated is true before initView runs, and
            // initData and setListeners run after it.
            initView(getArguments(), rootView, savedInstanceState);
            initData();
            setListeners();
        }
        return rootView;
    }

    public void initData() {

    }

    public void setListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration waits for onDestroy, so events keep arriving between onDestroyView and
        // onDestroy while the cached rootView is kept.
        if (useEventBus()) {
            EventBusManager.getInstance().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventMessage event) {
        // Null events are dropped before they reach handleEvent.
        if (event != null) {
            handleEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the timer on resume means a stop-then-resume cycle measures only the time
        // since the fragment came back.
        startTime=System.currentTimeMillis();
    }

    /**
     * A sticky subscription also receives the most recent sticky EventMessage posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(EventMessage event) {
        if (event != null) {
            handleStickyEvent(event);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop reports the time since startTime when the page is marked visible.
        reportPageView();
    }

    /**
     * No-op hook; subclasses override it to act on non-null events, delivered on the main thread.
     */
    public void handleEvent(EventMessage event) {

    }

    public void handleStickyEvent(EventMessage event) {

    }


    /**
     * description:显示加载提示。
     */
    public void showLoading(String msg) {
        activity.showLoading(msg);
    }

    /**
     * description:隐藏加载提示。
     */
    public void hideLoading(){
        activity.hideLoading();
    }

    /**
     * description:用于返回基类的Activity.
     */
    public MyBaseActivity getBaseActivity(){
        return (MyBaseActivity) getActivity();
    }

    /**
     * =====================================页面统计=====================================
     **/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both hooks run before userVisible is updated, so on hide reportPageView still sees true
        // from the visible period and reports it.
        if (isVisibleToUser) {
            onFragmentShown();
        } else {
            onFragmentHidden();
        }
        userVisible = isVisibleToUser;
    }

    public void onFragmentShown() {
        if (viewCreated && userVisible) {
            lazyLoad();
        }
        // Starting the timer at show makes the next hide report only this visible stretch.
        startTime=System.currentTimeMillis();
    }

    public void onFragmentHidden() {
        reportPageView();
    }

    public void lazyLoad() {

    }

    /**
     * 上传统计本页面的用户停留时间
     */
    public final void reportPageView() {
        // Example: with startTime 10,000 and a current time of 25,000, costTime is 15,000 ms,
        // reported under the key for the concrete subclass; a subclass not in the chain reports
        // nothing.
        if (userVisible) {
            if (startTime != 0) {
                long costTime = System.currentTimeMillis() - startTime;
                // The first matching instanceof wins, so if one listed fragment extends another,
                // the earlier check picks the key.
                if (this instanceof DailySleepFragment) {
                    // requireContext throws IllegalStateException if the fragment is not attached
                    // when the report runs.
                    Analytics.reportDuration(requireContext(), "Data_Sleep_Pageview_01", costTime);
                } else if (this instanceof DailyAntiSnoreFragment) {
                    Analytics.reportDuration(requireContext(), "Data_AntiSnore_Pageview_02", costTime);
                } else if (this instanceof DailyHrvFragment) {
                    Analytics.reportDuration(requireContext(), "Data_HRV_Pageview_03", costTime);
                } else if (this instanceof DailyHeartFragment) {
                    Analytics.reportDuration(requireContext(), "Data_Heart_Pageview_04", costTime);
                } else if (this instanceof DailyBreathFragment) {
                    Analytics.reportDuration(requireContext(), "Data_Respiration_Pageview_05", costTime);
                } else if (this instanceof MonthSleepFragment) {
                    Analytics.reportDuration(requireContext(), "Mdata_Sleep_Pageview_01", costTime);
                } else if (this instanceof SnoringFragment) {
                    Analytics.reportDuration(requireContext(), "Mdata_AntiSnore_Pageview_02", costTime);
                } else if (this instanceof Fragment2New) {
                    Analytics.reportDuration(requireContext(), "Mdata_HRV_Pageview_03", costTime);
                } else if (this instanceof HeartRateFragment) {
                    Analytics.reportDuration(requireContext(), "Mdata_Heart_Pageview_04", costTime);
                } else if (this instanceof BreathingRateFragment) {
                    Analytics.reportDuration(requireContext(), "Mdata_Respiration_Pageview_05", costTime);
                }
            }
        }
    }

    /**
     * =====================================页面跳转=====================================
     **/
    public void openActivity(Class targetActivity) {
        activity.launchActivity(targetActivity);
    }

    public void openActivityWithBundle(Class targetActivity, Bundle bundle) {
        activity.launchActivityWithBundle(targetActivity, bundle);
    }

    public void openWebPage(String title, String url) {
        Intent intent = new Intent();
        // Appending an empty string makes the extra a String; a null title becomes the text
        // "null".
        intent.putExtra("title", title + "");
        intent.putExtra("url", url);
        intent.putExtra("needTitle", true);
        // getContext returns null when detached, so these web-page helpers assume an attached
        // fragment.
        intent.setClass(getContext(), BaseWebActivity.class);
        startActivity(intent);
    }

    public void openClosableWebPage(String title, String url, boolean isClose) {
        Intent intent = new Intent();
        intent.putExtra("title", title + "");
        intent.putExtra("url", url);
        intent.putExtra("isClose", isClose);
        intent.setClass(getContext(), BaseWebActivity.class);
        startActivity(intent);
    }

    //需要跳转到功能页面的时候
    public void openWebPageWithCategory(String store, String cmd, String category, String title) {
        Intent intent = new Intent();
        // The store argument goes under the "url" key; isClose is fixed to true, and unlike
        // openWebPage no needTitle extra is added.
        intent.putExtra("url", store);
        intent.putExtra("cmd", cmd);
        intent.putExtra("category", category);
        intent.putExtra("title", title);
        intent.putExtra("isClose", true);
        intent.setClass(getContext(), BaseWebActivity.class);
        startActivity(intent);
    }

    /**
     * Root view inflated once in onCreateView and returned on later calls; it is also the
     * ButterKnife binding target.
     */
    public View rootView;
}
