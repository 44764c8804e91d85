/*
 * Binds the activity's views by id into its public fields and sends clicks on the back and
 * complete views to onViewClicked, in the form ButterKnife uses for its bindings. Each lookup is
 * required, so the constructor must run after the layout is set. unbind reverses the binding once,
 * clearing the fields and detaching both listeners.
 */
package com.cyrolix.smartbed.bed;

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

public class SelectThickNessActivity_ViewBinding implements Unbinder {
    public SelectThickNessActivity target;

    /**
     * Kept so unbind can remove the click listeners that were set here.
     */
    public View backView;
    public View completeView;

    @UiThread
    public SelectThickNessActivity_ViewBinding(SelectThickNessActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectThickNessActivity_ViewBinding(final SelectThickNessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field when the id is missing;
        // the AsType variants also check the view's class.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);

        target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        target.tv_thickness = Utils.findRequiredViewAsType(source, R.id.tv_thickness, "field 'tv_thickness'", TextView.class);
        target.tv_bed_type = Utils.findRequiredViewAsType(source, R.id.tv_bed_type, "field 'tv_bed_type'", TextView.class);
        target.ll_select_bed_type = Utils.findRequiredViewAsType(source, R.id.ll_select_bed_type, "field 'll_select_bed_type'", LinearLayout.class);
        target.ll_select_thickness = Utils.findRequiredViewAsType(source, R.id.ll_select_thickness, "field 'll_select_thickness'", LinearLayout.class);
        target.ll_select_weight = Utils.findRequiredViewAsType(source, R.id.ll_select_weight, "field 'll_select_weight'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener ignores clicks until its posted reset runs, so a fast double
        // tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
        completeView = view;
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
        SelectThickNessActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.tv_weight = null;
        target.tv_thickness = null;
        target.tv_bed_type = null;
        target.ll_select_bed_type = null;

        target.ll_select_thickness = null;
        target.ll_select_weight = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        backView.setOnClickListener(null);
        backView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }

}
