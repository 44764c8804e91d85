/*
 * Connects AlarmClockListActivity's fields to its layout views and sends taps on img_right,
 * iv_back and tv_add_alarm_clock to onViewClicked. Each tap goes through a
 * DebouncingOnClickListener, which ignores repeat taps that come before the next main-thread pass.
 * unbind clears those fields, detaches the listeners, and throws if called a second time.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class AlarmClockListActivity_ViewBinding implements Unbinder {
    public AlarmClockListActivity target;

    /**
     * Held only so unbind can detach each listener.
     */
    public View viewImgRight;
    public View viewIvBack;
    public View viewTvAddAlarmClock;

    @UiThread
    public AlarmClockListActivity_ViewBinding(AlarmClockListActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmClockListActivity_ViewBinding(final AlarmClockListActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // img_right is both a field and a click target, so it is found once as a plain View and
        // then cast for the field; castView fails if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onViewClicked'");
        target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
        viewImgRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_no_datas = Utils.findRequiredViewAsType(source, R.id.ll_no_datas, "field 'll_no_datas'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_alarm_clock, "method 'onViewClicked'");
        viewTvAddAlarmClock = view;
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
        AlarmClockListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first marks the binding as cleared, so a second unbind fails the check
        // above.
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.img_right = null;
        target.recyclerView = null;
        target.ll_no_datas = null;

        viewImgRight.setOnClickListener(null);
        viewImgRight = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvAddAlarmClock.setOnClickListener(null);
        viewTvAddAlarmClock = null;
    }
}
