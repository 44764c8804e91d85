/*
 * Connects SingleLoveRealTimeDataActivity's view fields to views looked up by id under a root
 * view, and sends clicks on iv_back to onViewClicked. Every lookup is required, so a missing view,
 * or one of the wrong type, fails with an exception. unbind nulls the fields, removes the click
 * listener and throws if it is called twice.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class SingleLoveRealTimeDataActivity_ViewBinding implements Unbinder {
  public SingleLoveRealTimeDataActivity target;

  public View viewBack;

  @UiThread
  public SingleLoveRealTimeDataActivity_ViewBinding(SingleLoveRealTimeDataActivity target) {
    // The window's decor view is the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleLoveRealTimeDataActivity_ViewBinding(final SingleLoveRealTimeDataActivity target,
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
    target.loveFlag = Utils.findRequiredViewAsType(source, R.id.love_real_data_flag, "field 'loveFlag'", TextView.class);
    // The back view only carries a click handler and the activity has no field for it, so it is
    // kept only in viewBack.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    SingleLoveRealTimeDataActivity target = this.target;
    // A second unbind throws here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.tv_title = null;
    // Nulling these views is what makes the null check in showRealTimeData drop responses that
    // arrive after unbind.
    target.tv_LeftHeartRate = null;
    target.tv_LeftBreathRate = null;
    target.tv_LeftTurnover = null;
    target.tv_LeftTwitch = null;
    target.loveFlag = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
