/*
 * Connects DailySleepFragment to its inflated layout. The constructor looks up each required view
 * by id and stores it in the fragment field of the same name. Five status labels are both fields
 * and click targets: each is found as a plain view, cast to TextView, and given a debounced
 * listener that forwards to onViewClicked. Those five views are also kept in this class so that
 * unbind can detach their listeners after clearing the fragment's fields, and a second unbind
 * throws IllegalStateException.
 */
package com.cyrolix.smartbed.report.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.CustomBarChart;

public class DailySleepFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment, set to null by unbind.
   */
  public DailySleepFragment target;

  /**
   * One field per clickable view, held only so unbind can remove its listener; they point to the
   * same views as tvDeepStatus, tvShallowStatus, tvLeaveStatus, tvSleepLengthStatus and
   * tvBodyMoveStatus.
   */
  public View viewDeepStatus;

  public View viewShallowStatus;

  public View viewLeaveStatus;

  public View viewSleepLengthStatus;

  public View viewBodyMoveStatus;

  @UiThread
  public DailySleepFragment_ViewBinding(final DailySleepFragment target, View source) {
    this.target = target;

    View view;
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.ivGradeStatus = Utils.findRequiredViewAsType(source, R.id.ivGradeStatus, "field 'ivGradeStatus'", ImageView.class);
    // bcSleep and pcSleep must be a CustomBarChart and a PieChart in the layout, or the typed
    // lookup fails.
    target.bcSleep = Utils.findRequiredViewAsType(source, R.id.bcSleep, "field 'bcSleep'", CustomBarChart.class);
    target.tvWakeTime = Utils.findRequiredViewAsType(source, R.id.tvWakeTime, "field 'tvWakeTime'", TextView.class);
    target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tvSleepTime, "field 'tvSleepTime'", TextView.class);
    target.pcSleep = Utils.findRequiredViewAsType(source, R.id.pcSleep, "field 'pcSleep'", PieChart.class);
    // Found as a plain View first because the same view serves as both field and click target;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tvDeepStatus, "field 'tvDeepStatus' and method 'onViewClicked'");
    target.tvDeepStatus = Utils.castView(view, R.id.tvDeepStatus, "field 'tvDeepStatus'", TextView.class);
    viewDeepStatus = view;
    // Every clickable label forwards to the same onViewClicked, passing the clicked view, so the
    // fragment has only that view to tell the labels apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The shallow, leave, sleep length and body move labels below follow the same
    // field-plus-listener pattern.
    view = Utils.findRequiredView(source, R.id.tvShallowStatus, "field 'tvShallowStatus' and method 'onViewClicked'");
    target.tvShallowStatus = Utils.castView(view, R.id.tvShallowStatus, "field 'tvShallowStatus'", TextView.class);
    viewShallowStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLeaveStatus, "field 'tvLeaveStatus' and method 'onViewClicked'");
    target.tvLeaveStatus = Utils.castView(view, R.id.tvLeaveStatus, "field 'tvLeaveStatus'", TextView.class);
    viewLeaveStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The hour, minute and percent labels are display-only and get no listener.
    target.tvDeepHour = Utils.findRequiredViewAsType(source, R.id.tvDeepHour, "field 'tvDeepHour'", TextView.class);
    target.tvDeepMinute = Utils.findRequiredViewAsType(source, R.id.tvDeepMinute, "field 'tvDeepMinute'", TextView.class);
    target.tvShallowHour = Utils.findRequiredViewAsType(source, R.id.tvShallowHour, "field 'tvShallowHour'", TextView.class);
    target.tvShallowMinute = Utils.findRequiredViewAsType(source, R.id.tvShallowMinute, "field 'tvShallowMinute'", TextView.class);
    target.tvLeaveHour = Utils.findRequiredViewAsType(source, R.id.tvLeaveHour, "field 'tvLeaveHour'", TextView.class);
    target.tvLeaveMinute = Utils.findRequiredViewAsType(source, R.id.tvLeaveMinute, "field 'tvLeaveMinute'", TextView.class);
    target.tvDeepPercent = Utils.findRequiredViewAsType(source, R.id.tvDeepPercent, "field 'tvDeepPercent'", TextView.class);
    target.tvShallowPercent = Utils.findRequiredViewAsType(source, R.id.tvShallowPercent, "field 'tvShallowPercent'", TextView.class);
    target.tvLeavePercent = Utils.findRequiredViewAsType(source, R.id.tvLeavePercent, "field 'tvLeavePercent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSleepLengthStatus, "field 'tvSleepLengthStatus' and method 'onViewClicked'");
    target.tvSleepLengthStatus = Utils.castView(view, R.id.tvSleepLengthStatus, "field 'tvSleepLengthStatus'", TextView.class);
    viewSleepLengthStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tvSleepHour, "field 'tvSleepHour'", TextView.class);
    target.tvSleepMinute = Utils.findRequiredViewAsType(source, R.id.tvSleepMinute, "field 'tvSleepMinute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBodyMoveStatus, "field 'tvBodyMoveStatus' and method 'onViewClicked'");
    target.tvBodyMoveStatus = Utils.castView(view, R.id.tvBodyMoveStatus, "field 'tvBodyMoveStatus'", TextView.class);
    viewBodyMoveStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBodyMoveTimes = Utils.findRequiredViewAsType(source, R.id.tvBodyMoveTimes, "field 'tvBodyMoveTimes'", TextView.class);
    // The remaining views are plain fields with no click handling.
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.clNoData = Utils.findRequiredViewAsType(source, R.id.clNoData, "field 'clNoData'", ConstraintLayout.class);
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySleepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the check above instead of clearing the
    // fields twice.
    this.target = null;

    target.tvGrade = null;
    target.ivGradeStatus = null;
    target.bcSleep = null;
    target.tvWakeTime = null;
    target.tvSleepTime = null;
    target.pcSleep = null;
    target.tvDeepStatus = null;
    target.tvShallowStatus = null;
    target.tvLeaveStatus = null;
    target.tvDeepHour = null;
    target.tvDeepMinute = null;
    target.tvShallowHour = null;
    target.tvShallowMinute = null;
    target.tvLeaveHour = null;
    target.tvLeaveMinute = null;
    target.tvDeepPercent = null;
    target.tvShallowPercent = null;
    target.tvLeavePercent = null;
    target.tvSleepLengthStatus = null;
    target.tvSleepHour = null;
    target.tvSleepMinute = null;
    target.tvBodyMoveStatus = null;
    target.tvBodyMoveTimes = null;
    target.ivExample = null;
    target.llReport = null;
    target.tvNoData = null;
    target.clNoData = null;
    target.relaxNews = null;

    // Each stored click view drops its listener, which would otherwise hold the fragment through
    // target, and then the reference here is cleared.
    viewDeepStatus.setOnClickListener(null);
    viewDeepStatus = null;
    viewShallowStatus.setOnClickListener(null);
    viewShallowStatus = null;
    viewLeaveStatus.setOnClickListener(null);
    viewLeaveStatus = null;
    viewSleepLengthStatus.setOnClickListener(null);
    viewSleepLengthStatus = null;
    viewBodyMoveStatus.setOnClickListener(null);
    viewBodyMoveStatus = null;
  }
}
