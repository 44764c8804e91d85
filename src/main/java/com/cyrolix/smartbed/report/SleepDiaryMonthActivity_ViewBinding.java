/*
 * Binds the month sleep-diary screen's views into the activity's fields and wires three clickable
 * views, then undoes both in unbind. The constructor looks up each id under a root view, casts it
 * to the field's type and attaches debounced listeners that all forward to one activity handler.
 * The clickable views are also kept in this object's own fields, since unbind needs them to detach
 * the listeners after the activity's references are nulled. Binding runs once on the UI thread
 * before the activity uses its fields, and unbind may follow only once.
 */
package com.cyrolix.smartbed.report;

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

import com.github.mikephil.charting.charts.PieChart;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.CurersView;

public class SleepDiaryMonthActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public SleepDiaryMonthActivity target;

  public View currentMonthView;

  /**
   * The activity has no field for the back button, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  public View backView;

  public View editDiaryDayView;

  /**
   * Searches from the window's decor view, so the activity's content must already be inflated when
   * this runs.
   */
  @UiThread
  public SleepDiaryMonthActivity_ViewBinding(SleepDiaryMonthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepDiaryMonthActivity_ViewBinding(final SleepDiaryMonthActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Looked up as a plain View first so the same reference serves both the cast field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_currentMonth, "field 'll_currentMonth' and method 'onViewClicked'");
    target.ll_currentMonth = Utils.castView(view, R.id.ll_currentMonth, "field 'll_currentMonth'", LinearLayout.class);
    currentMonthView = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it after
    // a handled click, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call onViewClicked, so the activity must tell the sources apart by
        // v.getId().
        target.onViewClicked(v);
      }
    });
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.rl_fatigue_abnormal = Utils.findRequiredViewAsType(source, R.id.rl_fatigue_abnormal, "field 'rl_fatigue_abnormal'", RelativeLayout.class);
    target.tv_fatigue_abnormal = Utils.findRequiredViewAsType(source, R.id.tv_fatigue_abnormal, "field 'tv_fatigue_abnormal'", TextView.class);
    target.rl_recover_abnormal = Utils.findRequiredViewAsType(source, R.id.rl_recover_abnormal, "field 'rl_recover_abnormal'", RelativeLayout.class);
    target.tv_recover_abnormal = Utils.findRequiredViewAsType(source, R.id.tv_recover_abnormal, "field 'tv_recover_abnormal'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.beforSleepView = Utils.findRequiredViewAsType(source, R.id.beforSleepView, "field 'beforSleepView'", RecyclerView.class);
    target.tv_beforSleep = Utils.findRequiredViewAsType(source, R.id.tv_beforSleep, "field 'tv_beforSleep'", TextView.class);
    target.bodyStateView = Utils.findRequiredViewAsType(source, R.id.bodyStateView, "field 'bodyStateView'", RecyclerView.class);
    target.tv_bodyState = Utils.findRequiredViewAsType(source, R.id.tv_bodyState, "field 'tv_bodyState'", TextView.class);
    // Ids and names cross here: pieChart takes R.id.chart, while the field chart below takes
    // R.id.lineChart.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'pieChart'", PieChart.class);
    target.sleepStateView = Utils.findRequiredViewAsType(source, R.id.sleepStateView, "field 'sleepStateView'", RecyclerView.class);
    target.tv_fatigue = Utils.findRequiredViewAsType(source, R.id.tv_fatigue, "field 'tv_fatigue'", TextView.class);
    target.tv_max_fatigue_degree = Utils.findRequiredViewAsType(source, R.id.tv_max_fatigue_degree, "field 'tv_max_fatigue_degree'", TextView.class);
    target.tv_recover = Utils.findRequiredViewAsType(source, R.id.tv_recover, "field 'tv_recover'", TextView.class);
    target.tv_min_recover_degree = Utils.findRequiredViewAsType(source, R.id.tv_min_recover_degree, "field 'tv_min_recover_degree'", TextView.class);
    target.img_no_report = Utils.findRequiredViewAsType(source, R.id.img_no_report, "field 'img_no_report'", ImageView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'chart'", CurersView.class);
    target.chart2 = Utils.findRequiredViewAsType(source, R.id.lineChart2, "field 'chart2'", CurersView.class);
    target.img_no_report2 = Utils.findRequiredViewAsType(source, R.id.img_no_report2, "field 'img_no_report2'", ImageView.class);
    target.tvReport1 = Utils.findRequiredViewAsType(source, R.id.tv_no_report, "field 'tvReport1'", TextView.class);
    target.tvReport2 = Utils.findRequiredViewAsType(source, R.id.tv_no_report2, "field 'tvReport2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit_diary_day, "method 'onViewClicked'");
    editDiaryDayView = view;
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
    SleepDiaryMonthActivity target = this.target;
    // A second call throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.ll_currentMonth = null;
    target.base_top_bar = null;
    target.rl_fatigue_abnormal = null;
    target.tv_fatigue_abnormal = null;
    target.rl_recover_abnormal = null;
    target.tv_recover_abnormal = null;
    target.tv_tip = null;
    target.beforSleepView = null;
    target.tv_beforSleep = null;
    target.bodyStateView = null;
    target.tv_bodyState = null;
    target.pieChart = null;
    target.sleepStateView = null;
    target.tv_fatigue = null;
    target.tv_max_fatigue_degree = null;
    target.tv_recover = null;
    target.tv_min_recover_degree = null;
    target.img_no_report = null;
    target.chart = null;
    target.chart2 = null;
    target.img_no_report2 = null;
    target.tvReport1 = null;
    target.tvReport2 = null;

    // The listeners capture target, so they are detached through the views kept above; the back
    // and edit views have no activity field to reach them by.
    currentMonthView.setOnClickListener(null);
    currentMonthView = null;
    backView.setOnClickListener(null);
    backView = null;
    editDiaryDayView.setOnClickListener(null);
    editDiaryDayView = null;
  }
}
