/*
 * Connects DoubleLoveRealTimeDataActivity's twelve bound fields and its back-button handler to the
 * inflated views. The constructor finds each id under the source view and throws if one is missing
 * or is not of its field's type. Clicks on iv_back go through a debouncing listener to
 * target.onViewClicked. unbind nulls every one of those fields, which showRealTimeData's null
 * check on tv_LeftHeartRate relies on for late responses, and removes the back listener; a second
 * unbind throws.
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

public class DoubleLoveRealTimeDataActivity_ViewBinding implements Unbinder {
  public DoubleLoveRealTimeDataActivity target;

  /**
   * Kept only so unbind can clear the listener, because the activity has no field for the back
   * view.
   */
  public View viewIvBack;

  @UiThread
  public DoubleLoveRealTimeDataActivity_ViewBinding(DoubleLoveRealTimeDataActivity target) {
    // Searches from the decor view, so the ids may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoubleLoveRealTimeDataActivity_ViewBinding(final DoubleLoveRealTimeDataActivity target,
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
    target.tv_RightHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_RightHeartRate, "field 'tv_RightHeartRate'", TextView.class);
    target.tv_RightBreathRate = Utils.findRequiredViewAsType(source, R.id.tv_RightBreathRate, "field 'tv_RightBreathRate'", TextView.class);
    target.tv_RightTurnover = Utils.findRequiredViewAsType(source, R.id.tv_RightTurnover, "field 'tv_RightTurnover'", TextView.class);
    target.tv_RightTwitch = Utils.findRequiredViewAsType(source, R.id.tv_RightTwitch, "field 'tv_RightTwitch'", TextView.class);
    // The field name differs from the id love_real_data_flag; the lookup goes by id.
    target.loveFlag = Utils.findRequiredViewAsType(source, R.id.love_real_data_flag, "field 'loveFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // Debouncing drops a tap that arrives while another debounced click is pending, so a double
    // tap calls finish once.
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
    DoubleLoveRealTimeDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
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
    target.loveFlag = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
