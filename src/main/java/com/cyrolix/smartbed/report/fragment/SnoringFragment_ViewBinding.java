/*
 * Connects SnoringFragment's fields to the views of its layout and routes clicks on the snoring
 * settings view to onViewClicked. The constructor looks up each required view in source, checks
 * its type and stores it in the matching fragment field, then installs a debounced click listener;
 * unbind reverses each of these steps. The fragment's view fields are usable only between these
 * two calls, and unbind may run once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.SnoringTrendView;

public class SnoringFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; clearing it in unbind is what makes a second unbind
   * fail.
   */
  public SnoringFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  public View snoringSetView;

  /**
   * Must run on the main thread. Each findRequiredViewAsType fails with an exception naming the
   * field if the id is absent from source or the view has another type, so the layout must contain
   * every id listed here.
   */
  @UiThread
  public SnoringFragment_ViewBinding(final SnoringFragment target, View source) {
    this.target = target;

    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
    target.tv_current_month_snore_times = Utils.findRequiredViewAsType(source, R.id.tv_current_month_snore_times, "field 'tv_current_month_snore_times'", TextView.class);
    target.tv_current_month_anti_snore_times = Utils.findRequiredViewAsType(source, R.id.tv_current_month_anti_snore_times, "field 'tv_current_month_anti_snore_times'", TextView.class);
    target.tv_current_month_snore_times_biggest_date = Utils.findRequiredViewAsType(source, R.id.tv_current_month_snore_times_biggest_date, "field 'tv_current_month_snore_times_biggest_date'", TextView.class);
    target.tv_current_month_snore_times_biggest_limit = Utils.findRequiredViewAsType(source, R.id.tv_current_month_snore_times_biggest_limit, "field 'tv_current_month_snore_times_biggest_limit'", TextView.class);
    target.tv_current_month_snore_times_smallest_date = Utils.findRequiredViewAsType(source, R.id.tv_current_month_snore_times_smallest_date, "field 'tv_current_month_snore_times_smallest_date'", TextView.class);
    target.tv_current_month_snore_times_biggest_smallest_limit = Utils.findRequiredViewAsType(source, R.id.tv_current_month_snore_times_biggest_smallest_limit, "field 'tv_current_month_snore_times_biggest_smallest_limit'", TextView.class);
    target.tv_current_month_anti_snore_times_biggest_date = Utils.findRequiredViewAsType(source, R.id.tv_current_month_anti_snore_times_biggest_date, "field 'tv_current_month_anti_snore_times_biggest_date'", TextView.class);
    target.tv_current_month_anti_snore_times_biggest_limit = Utils.findRequiredViewAsType(source, R.id.tv_current_month_anti_snore_times_biggest_limit, "field 'tv_current_month_anti_snore_times_biggest_limit'", TextView.class);
    target.tv_current_month_anti_snore_times_smallest_date = Utils.findRequiredViewAsType(source, R.id.tv_current_month_anti_snore_times_smallest_date, "field 'tv_current_month_anti_snore_times_smallest_date'", TextView.class);
    target.tv_current_month_anti_snore_times_smallest_limit = Utils.findRequiredViewAsType(source, R.id.tv_current_month_anti_snore_times_smallest_limit, "field 'tv_current_month_anti_snore_times_smallest_limit'", TextView.class);
    target.img_current_month_snore_times = Utils.findRequiredViewAsType(source, R.id.img_current_month_snore_times, "field 'img_current_month_snore_times'", ImageView.class);
    target.img_current_month_anti_snore_times = Utils.findRequiredViewAsType(source, R.id.img_current_month_anti_snore_times, "field 'img_current_month_anti_snore_times'", ImageView.class);
    // chart1 is bound to the view with id chart, while chart2 uses the id chart2.
    target.chart1 = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart1'", SnoringTrendView.class);
    target.chart2 = Utils.findRequiredViewAsType(source, R.id.chart2, "field 'chart2'", SnoringTrendView.class);
    target.img_no_report2 = Utils.findRequiredViewAsType(source, R.id.img_no_report2, "field 'img_no_report2'", ImageView.class);
    target.img_no_report1 = Utils.findRequiredViewAsType(source, R.id.img_no_report1, "field 'img_no_report1'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.tvNoReport1 = Utils.findRequiredViewAsType(source, R.id.tv_no_report1, "field 'tvNoReport1'", TextView.class);
    target.tvNoReport2 = Utils.findRequiredViewAsType(source, R.id.tv_no_report2, "field 'tvNoReport2'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_snoring_set, "method 'onViewClicked'");
    snoringSetView = view;
    // The debouncing listener drops clicks that follow too closely on an earlier one, so a quick
    // double tap opens the settings page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view on, so the switch in onViewClicked, which tests its id, reaches
        // the tv_snoring_set case.
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SnoringFragment target = this.target;
    // A second call to unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field on the fragment, so any later use of them, such as bindMonthReport,
    // throws NullPointerException.
    target.relaxNews = null;
    target.tv_current_month_snore_times = null;
    target.tv_current_month_anti_snore_times = null;
    target.tv_current_month_snore_times_biggest_date = null;
    target.tv_current_month_snore_times_biggest_limit = null;
    target.tv_current_month_snore_times_smallest_date = null;
    target.tv_current_month_snore_times_biggest_smallest_limit = null;
    target.tv_current_month_anti_snore_times_biggest_date = null;
    target.tv_current_month_anti_snore_times_biggest_limit = null;
    target.tv_current_month_anti_snore_times_smallest_date = null;
    target.tv_current_month_anti_snore_times_smallest_limit = null;
    target.img_current_month_snore_times = null;
    target.img_current_month_anti_snore_times = null;
    target.chart1 = null;
    target.chart2 = null;
    target.img_no_report2 = null;
    target.img_no_report1 = null;
    target.llReport = null;
    target.ivExample = null;
    target.tvNoReport1 = null;
    target.tvNoReport2 = null;

    // Removing the listener drops the view's reference to the anonymous listener, which in turn
    // holds the fragment.
    snoringSetView.setOnClickListener(null);
    snoringSetView = null;
  }
}
