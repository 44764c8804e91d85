/*
 * Binds BiologicReportActivity to its layout in the ButterKnife manner. The constructor finds each
 * bound view by id under the source view and stores it in the activity's public fields. It also
 * attaches debounced click listeners that forward to onViewClicked for the back button and the
 * four indicator panels. The five clickable views are kept here as well, so that unbind can detach
 * their listeners later. unbind clears both the activity's fields and this binding's references,
 * and it may run only once per binding.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.BezierView;

public class BiologicReportActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null marks the binding as
     * cleared.
     */
    public BiologicReportActivity target;

    /**
     * Clickable views are kept only so that unbind can remove their listeners.
     */
    public View backView;
    public View oneView;
    public View twoView;
    public View threeView;
    public View fourView;

    @UiThread
    public BiologicReportActivity_ViewBinding(BiologicReportActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BiologicReportActivity_ViewBinding(final BiologicReportActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the field when the id is absent
        // from the layout. Binding stops at the first missing id.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        // findRequiredViewAsType also casts the found view to the requested class and fails with a
        // message naming the field when the view is of another type.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_bio_age = Utils.findRequiredViewAsType(source, R.id.tv_bio_age, "field 'tv_bio_age'", TextView.class);
        target.tv_abnormal_status = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_status, "field 'tv_abnormal_status'", TextView.class);
        target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
        target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
        target.tv_mean_br_value = Utils.findRequiredViewAsType(source, R.id.tv_mean_br_value, "field 'tv_mean_br_value'", TextView.class);
        target.tv_mean_br_explain = Utils.findRequiredViewAsType(source, R.id.tv_mean_br_explain, "field 'tv_mean_br_explain'", TextView.class);
        target.tv_mean_br_abnormal_status = Utils.findRequiredViewAsType(source, R.id.tv_mean_br_abnormal_status, "field 'tv_mean_br_abnormal_status'", TextView.class);
        target.tv_triangular_index = Utils.findRequiredViewAsType(source, R.id.tv_triangular_index, "field 'tv_triangular_index'", TextView.class);
        target.tv_zizhu_explain = Utils.findRequiredViewAsType(source, R.id.tv_zizhu_explain, "field 'tv_zizhu_explain'", TextView.class);
        target.tv_zizhu_value = Utils.findRequiredViewAsType(source, R.id.tv_zizhu_value, "field 'tv_zizhu_value'", TextView.class);
        target.tv_zizhu_abnormal_status = Utils.findRequiredViewAsType(source, R.id.tv_zizhu_abnormal_status, "field 'tv_zizhu_abnormal_status'", TextView.class);
        target.tv_fujiaogan_abnormal_status = Utils.findRequiredViewAsType(source, R.id.tv_fujiaogan_abnormal_status, "field 'tv_fujiaogan_abnormal_status'", TextView.class);
        target.tv_fujiaogan_value = Utils.findRequiredViewAsType(source, R.id.tv_fujiaogan_value, "field 'tv_fujiaogan_value'", TextView.class);
        target.tv_fujiaogan_explain = Utils.findRequiredViewAsType(source, R.id.tv_fujiaogan_explain, "field 'tv_fujiaogan_explain'", TextView.class);
        target.tv_zhangli_abnormal_status = Utils.findRequiredViewAsType(source, R.id.tv_zhangli_abnormal_status, "field 'tv_zhangli_abnormal_status'", TextView.class);
        target.tv_zhangli_value = Utils.findRequiredViewAsType(source, R.id.tv_zhangli_value, "field 'tv_zhangli_value'", TextView.class);
        target.tv_zhangli_explain = Utils.findRequiredViewAsType(source, R.id.tv_zhangli_explain, "field 'tv_zhangli_explain'", TextView.class);
        target.tv_xinlv_abnormal_status = Utils.findRequiredViewAsType(source, R.id.tv_xinlv_abnormal_status, "field 'tv_xinlv_abnormal_status'", TextView.class);
        target.tv_xinlv_value = Utils.findRequiredViewAsType(source, R.id.tv_xinlv_value, "field 'tv_xinlv_value'", TextView.class);
        target.tv_xinlv_explain = Utils.findRequiredViewAsType(source, R.id.tv_xinlv_explain, "field 'tv_xinlv_explain'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // The layout id myView fills the activity's chart field as a BezierView.
        target.chart = Utils.findRequiredViewAsType(source, R.id.myView, "field 'chart'", BezierView.class);
        // The local view is reused for each clickable view, and its listener is installed right
        // after the lookup.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener drops further clicks until the main thread resets it, so rapid
        // taps on back reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards to the same onViewClicked, which tells the sources apart
                // by view id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_one, "method 'onViewClicked'");
        oneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_two, "method 'onViewClicked'");
        twoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_three, "method 'onViewClicked'");
        threeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_four, "method 'onViewClicked'");
        fourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target before nulling it lets the fields below be cleared through a local. A
        // second call finds null and throws IllegalStateException instead of clearing twice.
        BiologicReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to the view tree, so the views
        // are no longer reachable through the activity after unbind.
        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.tv_bio_age = null;
        target.tv_abnormal_status = null;
        target.tv_value = null;
        target.tv_explain = null;
        target.tv_mean_br_value = null;
        target.tv_mean_br_explain = null;
        target.tv_mean_br_abnormal_status = null;
        target.tv_triangular_index = null;
        target.tv_zizhu_explain = null;
        target.tv_zizhu_value = null;
        target.tv_zizhu_abnormal_status = null;
        target.tv_fujiaogan_abnormal_status = null;
        target.tv_fujiaogan_value = null;
        target.tv_fujiaogan_explain = null;
        target.tv_zhangli_abnormal_status = null;
        target.tv_zhangli_value = null;
        target.tv_zhangli_explain = null;
        target.tv_xinlv_abnormal_status = null;
        target.tv_xinlv_value = null;
        target.tv_xinlv_explain = null;
        target.base_top_bar = null;
        target.chart = null;

        // Listeners are removed before the references are dropped, so the old views no longer call
        // into the activity.
        backView.setOnClickListener(null);
        backView = null;
        oneView.setOnClickListener(null);
        oneView = null;
        twoView.setOnClickListener(null);
        twoView = null;
        threeView.setOnClickListener(null);
        threeView = null;
        fourView.setOnClickListener(null);
        fourView = null;
    }
}
