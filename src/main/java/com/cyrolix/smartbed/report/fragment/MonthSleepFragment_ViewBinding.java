/*
 * Connects MonthSleepFragment's annotated view fields to the views found by id in a source View,
 * and clears them again on unbind. Fields without an annotation, such as candleStickChart and the
 * adapters, are never touched here.
 */
package com.cyrolix.smartbed.report.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.cyrolix.smartbed.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class MonthSleepFragment_ViewBinding implements Unbinder {
  public MonthSleepFragment target;

  @UiThread
  public MonthSleepFragment_ViewBinding(MonthSleepFragment target, View source) {
    this.target = target;

    // The required lookup fails with the given field name when the id is absent from source or the
    // view has a different type.
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.tvTip0 = Utils.findRequiredViewAsType(source, R.id.tvTip0, "field 'tvTip0'", TextView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tvTip1, "field 'tvTip1'", TextView.class);
    target.pcSleep = Utils.findRequiredViewAsType(source, R.id.pcSleep, "field 'pcSleep'", PieChart.class);
    target.tvDeepPercent = Utils.findRequiredViewAsType(source, R.id.tvDeepPercent, "field 'tvDeepPercent'", TextView.class);
    target.ivDeepStatus = Utils.findRequiredViewAsType(source, R.id.ivDeepStatus, "field 'ivDeepStatus'", ImageView.class);
    target.tvDeepHour = Utils.findRequiredViewAsType(source, R.id.tvDeepHour, "field 'tvDeepHour'", TextView.class);
    target.tvDeepMinute = Utils.findRequiredViewAsType(source, R.id.tvDeepMinute, "field 'tvDeepMinute'", TextView.class);
    target.tvShallowPercent = Utils.findRequiredViewAsType(source, R.id.tvShallowPercent, "field 'tvShallowPercent'", TextView.class);
    target.ivShallowStatus = Utils.findRequiredViewAsType(source, R.id.ivShallowStatus, "field 'ivShallowStatus'", ImageView.class);
    target.tvShallowHour = Utils.findRequiredViewAsType(source, R.id.tvShallowHour, "field 'tvShallowHour'", TextView.class);
    target.tvShallowMinute = Utils.findRequiredViewAsType(source, R.id.tvShallowMinute, "field 'tvShallowMinute'", TextView.class);
    target.tvClearPercent = Utils.findRequiredViewAsType(source, R.id.tvClearPercent, "field 'tvClearPercent'", TextView.class);
    target.ivClearStatus = Utils.findRequiredViewAsType(source, R.id.ivClearStatus, "field 'ivClearStatus'", ImageView.class);
    target.tvClearHour = Utils.findRequiredViewAsType(source, R.id.tvClearHour, "field 'tvClearHour'", TextView.class);
    target.tvClearMinute = Utils.findRequiredViewAsType(source, R.id.tvClearMinute, "field 'tvClearMinute'", TextView.class);
    target.tvGradeMax = Utils.findRequiredViewAsType(source, R.id.tvGradeMax, "field 'tvGradeMax'", TextView.class);
    target.tvGradeMin = Utils.findRequiredViewAsType(source, R.id.tvGradeMin, "field 'tvGradeMin'", TextView.class);
    target.tvAvgGrade = Utils.findRequiredViewAsType(source, R.id.tvAvgGrade, "field 'tvAvgGrade'", TextView.class);
    target.ivAvgGradeStatus = Utils.findRequiredViewAsType(source, R.id.ivAvgGradeStatus, "field 'ivAvgGradeStatus'", ImageView.class);
    target.rlCandleStickChart = Utils.findRequiredViewAsType(source, R.id.rlCandleStickChart, "field 'rlCandleStickChart'", RelativeLayout.class);
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
    target.avgSleepTime = Utils.findRequiredViewAsType(source, R.id.avgSleepTime, "field 'avgSleepTime'", RecyclerView.class);
    target.tvLastGrade = Utils.findRequiredViewAsType(source, R.id.tvLastGrade, "field 'tvLastGrade'", TextView.class);
    // vLastHeight and vNowHeight are plain View fields, so they are looked up without a type
    // check.
    target.vLastHeight = Utils.findRequiredView(source, R.id.vLastHeight, "field 'vLastHeight'");
    target.tvNowGrade = Utils.findRequiredViewAsType(source, R.id.tvNowGrade, "field 'tvNowGrade'", TextView.class);
    target.vNowHeight = Utils.findRequiredView(source, R.id.vNowHeight, "field 'vNowHeight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind sees null
    // and throws.
    MonthSleepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old views; anything set
    // through them afterwards throws NullPointerException until a new binding runs.
    target.ivExample = null;
    target.llReport = null;
    target.tvTip0 = null;
    target.tvTip1 = null;
    target.pcSleep = null;
    target.tvDeepPercent = null;
    target.ivDeepStatus = null;
    target.tvDeepHour = null;
    target.tvDeepMinute = null;
    target.tvShallowPercent = null;
    target.ivShallowStatus = null;
    target.tvShallowHour = null;
    target.tvShallowMinute = null;
    target.tvClearPercent = null;
    target.ivClearStatus = null;
    target.tvClearHour = null;
    target.tvClearMinute = null;
    target.tvGradeMax = null;
    target.tvGradeMin = null;
    target.tvAvgGrade = null;
    target.ivAvgGradeStatus = null;
    target.rlCandleStickChart = null;
    target.relaxNews = null;
    target.avgSleepTime = null;
    target.tvLastGrade = null;
    target.vLastHeight = null;
    target.tvNowGrade = null;
    target.vNowHeight = null;
  }
}
