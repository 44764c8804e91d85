/*
 * Binds ReportMonthActivity's views to its fields through Butterknife and routes the back button's
 * clicks to onViewClicked. The constructor looks up each view by id in the source view; unbind
 * nulls those fields, detaches the click listener, and fails if called twice.
 */
package com.cyrolix.smartbed.report;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ReportMonthActivity_ViewBinding implements Unbinder {
    public ReportMonthActivity target;

    public View viewIvBack;

    @UiThread
    public ReportMonthActivity_ViewBinding(ReportMonthActivity target) {
        // Uses the activity window's decor view as the root, so the ids are searched across the
        // whole screen.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportMonthActivity_ViewBinding(final ReportMonthActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id; the quoted text names the field in
        // that error.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.ll_currentMonth = Utils.findRequiredViewAsType(source, R.id.ll_currentMonth, "field 'll_currentMonth'", LinearLayout.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        // Butterknife's debouncing listener drops a click that comes right after another, so one
        // quick double tap calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportMonthActivity target = this.target;
        // target is cleared after the first unbind, so a second call throws instead of nulling
        // fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.ll_currentMonth = null;
        target.magicIndicator = null;
        target.mViewPager = null;

        // The listener is removed so the back view no longer holds a reference to the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
