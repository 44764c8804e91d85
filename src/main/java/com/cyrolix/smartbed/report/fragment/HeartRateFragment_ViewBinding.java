/*
 * Connects HeartRateFragment's view fields to the inflated layout and releases them later. The
 * constructor looks up each id in source, checks its type and assigns the result to the matching
 * public field on the fragment. unbind runs once: it clears target first, then sets every bound
 * field back to null. A second call throws instead of running again.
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
import com.cyrolix.smartbed.widget.AvgHeartRateTrendView;

public class HeartRateFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  public HeartRateFragment target;

  @UiThread
  public HeartRateFragment_ViewBinding(HeartRateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails during binding if the id is missing from the layout or the view
    // is of a different class. The quoted text names the field in that error.
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
    target.tv_heart_rate_big_date = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_big_date, "field 'tv_heart_rate_big_date'", TextView.class);
    target.tv_heart_rate_big_value = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_big_value, "field 'tv_heart_rate_big_value'", TextView.class);
    target.tv_heart_rate_small_date = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_small_date, "field 'tv_heart_rate_small_date'", TextView.class);
    target.tv_heart_rate_small_value = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_small_value, "field 'tv_heart_rate_small_value'", TextView.class);
    target.tv_bad_heart_counts = Utils.findRequiredViewAsType(source, R.id.tv_bad_heart_counts, "field 'tv_bad_heart_counts'", TextView.class);
    target.ll_bad_heart_counts = Utils.findRequiredViewAsType(source, R.id.ll_bad_heart_counts, "field 'll_bad_heart_counts'", LinearLayout.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.tv_high_day = Utils.findRequiredViewAsType(source, R.id.tv_high_day, "field 'tv_high_day'", TextView.class);
    target.img_high_day = Utils.findRequiredViewAsType(source, R.id.img_high_day, "field 'img_high_day'", ImageView.class);
    target.tv_low_day = Utils.findRequiredViewAsType(source, R.id.tv_low_day, "field 'tv_low_day'", TextView.class);
    target.img_low_day = Utils.findRequiredViewAsType(source, R.id.img_low_day, "field 'img_low_day'", ImageView.class);
    target.img_no_report = Utils.findRequiredViewAsType(source, R.id.img_no_report, "field 'img_no_report'", ImageView.class);
    target.img_no_report2 = Utils.findRequiredViewAsType(source, R.id.img_no_report2, "field 'img_no_report2'", ImageView.class);
    // The field name and the id differ here: tv_no_report feeds tvNoReport1.
    target.tvNoReport1 = Utils.findRequiredViewAsType(source, R.id.tv_no_report, "field 'tvNoReport1'", TextView.class);
    target.tvNoReport2 = Utils.findRequiredViewAsType(source, R.id.tv_no_report2, "field 'tvNoReport2'", TextView.class);
    // The layout must declare both charts as AvgHeartRateTrendView, or the type check fails.
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'chart1'", AvgHeartRateTrendView.class);
    target.chart2 = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'chart2'", AvgHeartRateTrendView.class);
    target.ll_month_more = Utils.findRequiredViewAsType(source, R.id.ll_month_more, "field 'll_month_more'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is copied and cleared before the fields are nulled, so a repeated unbind hits
    // the exception instead of running twice.
    HeartRateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are nulled, the fragment holds no views. Any later bindMonthData,
    // onArticlesLoaded or initRelaxNews call would then dereference null fields.
    target.relaxNews = null;
    target.tv_heart_rate_big_date = null;
    target.tv_heart_rate_big_value = null;
    target.tv_heart_rate_small_date = null;
    target.tv_heart_rate_small_value = null;
    target.tv_bad_heart_counts = null;
    target.ll_bad_heart_counts = null;
    target.llReport = null;
    target.ivExample = null;
    target.tv_high_day = null;
    target.img_high_day = null;
    target.tv_low_day = null;
    target.img_low_day = null;
    target.img_no_report = null;
    target.img_no_report2 = null;
    target.tvNoReport1 = null;
    target.tvNoReport2 = null;
    target.chart1 = null;
    target.chart2 = null;
    target.ll_month_more = null;
  }
}
