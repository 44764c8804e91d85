/*
 * Binds the breath fragment's views by id into its fields and wires the tvGoRecord click to
 * target.onViewClicked, then undoes both on unbind. The constructor uses ButterKnife's Utils
 * lookups, which throw if a required id is missing or has the wrong type. tvGoRecord is only
 * looked up for its click, so it is held in viewTvGoRecord and not written to the fragment. unbind
 * nulls target first, so a second call throws IllegalStateException. It then clears every bound
 * field and removes the click listener.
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
import com.cyrolix.smartbed.widget.CustomLineChart;

public class DailyBreathFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; a null here tells unbind the bindings were already cleared.
   */
  public DailyBreathFragment target;

  /**
   * The fragment has no field for this view, so this reference is the only way unbind can reach it
   * to remove the listener.
   */
  public View viewTvGoRecord;

  @UiThread
  public DailyBreathFragment_ViewBinding(final DailyBreathFragment target, View source) {
    this.target = target;

    View view;
    target.tvAvgBreath = Utils.findRequiredViewAsType(source, R.id.tvAvgBreath, "field 'tvAvgBreath'", TextView.class);
    target.tvBreathRefer = Utils.findRequiredViewAsType(source, R.id.tvBreathRefer, "field 'tvBreathRefer'", TextView.class);
    target.ivAvgBreathStatus = Utils.findRequiredViewAsType(source, R.id.ivAvgBreathStatus, "field 'ivAvgBreathStatus'", ImageView.class);
    target.tvAvgBreathStatus = Utils.findRequiredViewAsType(source, R.id.tvAvgBreathStatus, "field 'tvAvgBreathStatus'", TextView.class);
    target.lcBreath = Utils.findRequiredViewAsType(source, R.id.lcBreath, "field 'lcBreath'", CustomLineChart.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", LinearLayout.class);
    target.tvAvgBreathErrorReason = Utils.findRequiredViewAsType(source, R.id.tvAvgBreathErrorReason, "field 'tvAvgBreathErrorReason'", TextView.class);
    target.tvAvgBreathErrorAdvice = Utils.findRequiredViewAsType(source, R.id.tvAvgBreathErrorAdvice, "field 'tvAvgBreathErrorAdvice'", TextView.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
    // Looked up as a plain View, with no cast, because it is used only as a click source.
    view = Utils.findRequiredView(source, R.id.tvGoRecord, "method 'onViewClicked'");
    viewTvGoRecord = view;
    // The debounced listener collapses rapid repeated taps, so one burst of clicks does not open
    // the sleep diary several times.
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
    DailyBreathFragment target = this.target;
    // A repeated unbind fails here rather than touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvgBreath = null;
    target.tvBreathRefer = null;
    target.ivAvgBreathStatus = null;
    target.tvAvgBreathStatus = null;
    target.lcBreath = null;
    target.llError = null;
    target.tvAvgBreathErrorReason = null;
    target.tvAvgBreathErrorAdvice = null;
    target.ivExample = null;
    target.llReport = null;
    target.tvNoData = null;
    target.relaxNews = null;

    // Dropping the listener removes the view's reference to the fragment held through the
    // anonymous listener.
    viewTvGoRecord.setOnClickListener(null);
    viewTvGoRecord = null;
  }
}
