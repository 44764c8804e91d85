/*
 * Connects BiologicTestingActivity to its layout in the Butter Knife manner. The constructor looks
 * up each annotated view under a root view and stores it in the activity's public fields. It also
 * wires the back arrow to onViewClicked. unbind reverses this and may run only once.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class BiologicTestingActivity_ViewBinding implements Unbinder {
    public BiologicTestingActivity target;

    public View backView;

    @UiThread
    public BiologicTestingActivity_ViewBinding(BiologicTestingActivity target) {
        // Uses the window's decor view as the root, so every id must exist somewhere in the
        // activity's inflated content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BiologicTestingActivity_ViewBinding(final BiologicTestingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted text names the field in that error message.
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
        target.time_down_view = Utils.findRequiredViewAsType(source, R.id.time_down_view, "field 'time_down_view'", ScrollView.class);
        target.out_bio_report_view = Utils.findRequiredViewAsType(source, R.id.out_bio_report_view, "field 'out_bio_report_view'", LinearLayout.class);
        target.img_juhua = Utils.findRequiredViewAsType(source, R.id.img_juhua, "field 'img_juhua'", ImageView.class);
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.ll_firstView = Utils.findRequiredViewAsType(source, R.id.ll_firstView, "field 'll_firstView'", LinearLayout.class);
        target.ll_secondView = Utils.findRequiredViewAsType(source, R.id.ll_secondView, "field 'll_secondView'", LinearLayout.class);
        target.tv_interval_three = Utils.findRequiredViewAsType(source, R.id.tv_interval_three, "field 'tv_interval_three'", TextView.class);
        target.tv_interval_300 = Utils.findRequiredViewAsType(source, R.id.tv_interval_300, "field 'tv_interval_300'", TextView.class);
        target.rl_Animation_view = Utils.findRequiredViewAsType(source, R.id.rl_Animation_view, "field 'rl_Animation_view'", RelativeLayout.class);
        // The back arrow is bound for clicks only. The view is kept here so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener ignores repeated clicks until the next frame, so a fast double
        // tap calls onViewClicked only once.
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
        BiologicTestingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent = null;
        target.time_down_view = null;
        target.out_bio_report_view = null;
        target.img_juhua = null;
        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.ll_firstView = null;
        target.ll_secondView = null;
        target.tv_interval_three = null;
        target.tv_interval_300 = null;
        target.rl_Animation_view = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
