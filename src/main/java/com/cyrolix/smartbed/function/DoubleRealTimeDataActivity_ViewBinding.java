/*
 * Connects DoubleRealTimeDataActivity to its layout through ButterKnife. The constructor looks up
 * each view by id, stores it in the activity's public fields, and wires the back arrow to
 * onViewClicked. unbind reverses this by clearing those fields and the click listener, and it may
 * run only once per binding.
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

public class DoubleRealTimeDataActivity_ViewBinding implements Unbinder {
    public DoubleRealTimeDataActivity target;

    public View backView;

    @UiThread
    public DoubleRealTimeDataActivity_ViewBinding(DoubleRealTimeDataActivity target) {
        // With only an activity given, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoubleRealTimeDataActivity_ViewBinding(final DoubleRealTimeDataActivity target, View source) {
        this.target = target;

        // findRequiredView fails with a message naming the field if the id is missing under
        // source, so every view listed here must exist in the activity's layout.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        // The AsType lookups also check that the found view is of the given class.
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

        target.tv_LeftHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_LeftHeartRate, "field 'tv_LeftHeartRate'", TextView.class);
        target.tv_LeftBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_LeftBreathRate, "field 'tv_LeftBreathRate'", TextView.class);
        target.tv_LeftTurnover = Utils.findRequiredViewAsType(source, R.id.tv_LeftTurnover, "field 'tv_LeftTurnover'", TextView.class);
        target.tv_LeftTwitch = Utils.findRequiredViewAsType(source, R.id.tv_LeftTwitch, "field 'tv_LeftTwitch'", TextView.class);

        target.tv_RightHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_RightHeartRate, "field 'tv_RightHeartRate'", TextView.class);
        target.tv_RightBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_RightBreathRate, "field 'tv_RightBreathRate'", TextView.class);
        target.tv_RightTurnover = Utils.findRequiredViewAsType(source, R.id.tv_RightTurnover, "field 'tv_RightTurnover'", TextView.class);
        target.tv_RightTwitch = Utils.findRequiredViewAsType(source, R.id.tv_RightTwitch, "field 'tv_RightTwitch'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // The debouncing listener drops a click that comes right after another, so a double tap
        // calls onViewClicked once.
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
        DoubleRealTimeDataActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.base_top_bar = null;
        target.tv_title = null;


        target.tv_LeftHeartRate = null;
        target.tv_LeftBreathRate = null;
        target.tv_LeftTurnover = null;
        target.tv_LeftTwitch = null;

        target.tv_RightHeartRate = null;
        target.tv_RightBreathRate = null;
        target.tv_RightTurnover = null;
        target.tv_RightTwitch = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
