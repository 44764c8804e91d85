/*
 * Binds SingleRealTimeDataActivity's views by id and routes the back icon to onViewClicked. The
 * constructor looks up each view in the source tree and stores it in the activity's public fields;
 * it throws if a view is absent or of the wrong type. unbind clears those fields and the listener,
 * and may run only once.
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

public class SingleRealTimeDataActivity_ViewBinding implements Unbinder {
  public SingleRealTimeDataActivity target;

  public View backView;

  @UiThread
  public SingleRealTimeDataActivity_ViewBinding(SingleRealTimeDataActivity target) {
    // With no source given, views are searched from the window's decor view, so the content view
    // must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleRealTimeDataActivity_ViewBinding(final SingleRealTimeDataActivity target,
      View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_LeftHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_LeftHeartRate, "field 'tv_LeftHeartRate'", TextView.class);
    target.tv_LeftBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_LeftBreathRate, "field 'tv_LeftBreathRate'", TextView.class);
    target.tv_LeftTurnover = Utils.findRequiredViewAsType(source, R.id.tv_LeftTurnover, "field 'tv_LeftTurnover'", TextView.class);
    target.tv_LeftTwitch = Utils.findRequiredViewAsType(source, R.id.tv_LeftTwitch, "field 'tv_LeftTwitch'", TextView.class);
    // The description string names the field or method in the exception thrown when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops clicks that come right after one still being handled, so a
    // double tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleRealTimeDataActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.tv_title = null;
    target.tv_LeftHeartRate = null;
    target.tv_LeftBreathRate = null;
    target.tv_LeftTurnover = null;
    target.tv_LeftTwitch = null;

    // Removing the listener stops the back view from holding the activity through the anonymous
    // class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
