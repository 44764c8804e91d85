/*
 * Connects BreathingRateFragment's annotated view fields to the views in an inflated layout, and
 * clears them again later. The constructor looks up each id in the source view and assigns the
 * typed result to the matching field. unbind nulls the same fields and the stored target, and it
 * may run only once per binding.
 */
package com.cyrolix.smartbed.report.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.BreathingRateTrendView;

public class BreathingRateFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  public BreathingRateFragment target;

  @UiThread
  public BreathingRateFragment_ViewBinding(BreathingRateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or its view is not of the given class, and
    // the quoted field name goes into that error message. All fifteen fields are required, so the
    // layout must contain every one of these ids.
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
    target.tv_big_date = Utils.findRequiredViewAsType(source, R.id.tv_big_date, "field 'tv_big_date'", TextView.class);
    target.tv_big_value = Utils.findRequiredViewAsType(source, R.id.tv_big_value, "field 'tv_big_value'", TextView.class);
    target.tv_small_date = Utils.findRequiredViewAsType(source, R.id.tv_small_date, "field 'tv_small_date'", TextView.class);
    target.tv_small_value = Utils.findRequiredViewAsType(source, R.id.tv_small_value, "field 'tv_small_value'", TextView.class);
    target.tv_high_day = Utils.findRequiredViewAsType(source, R.id.tv_high_day, "field 'tv_high_day'", TextView.class);
    target.img_high_day = Utils.findRequiredViewAsType(source, R.id.img_high_day, "field 'img_high_day'", ImageView.class);
    target.tv_low_day = Utils.findRequiredViewAsType(source, R.id.tv_low_day, "field 'tv_low_day'", TextView.class);
    target.img_low_day = Utils.findRequiredViewAsType(source, R.id.img_low_day, "field 'img_low_day'", ImageView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BreathingRateTrendView.class);
    target.img_no_report = Utils.findRequiredViewAsType(source, R.id.img_no_report, "field 'img_no_report'", ImageView.class);
    target.tvNoReport = Utils.findRequiredViewAsType(source, R.id.tv_no_report, "field 'tvNoReport'", TextView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.ll_month_more = Utils.findRequiredViewAsType(source, R.id.ll_month_more, "field 'll_month_more'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreathingRateFragment target = this.target;
    // A second call throws IllegalStateException because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // fragment reachable.
    this.target = null;

    // Clearing each view field lets the views be collected once the fragment's view is gone. The
    // fragment must not use these fields after unbind.
    target.relaxNews = null;
    target.tv_big_date = null;
    target.tv_big_value = null;
    target.tv_small_date = null;
    target.tv_small_value = null;
    target.tv_high_day = null;
    target.img_high_day = null;
    target.tv_low_day = null;
    target.img_low_day = null;
    target.chart = null;
    target.img_no_report = null;
    target.tvNoReport = null;
    target.llReport = null;
    target.ivExample = null;
    target.ll_month_more = null;
  }
}
