/*
 * Looks up views in the anti-snore fragment's layout by id and stores them in the fragment's
 * fields, then clears those fields again on unbind. The constructor resolves each view through
 * ButterKnife's Utils helpers, which throw if an id is absent or the view has the wrong type.
 * tvSet is also given a debounced click listener that forwards to target.onViewClicked. unbind
 * works once: it nulls target first, so a second call throws. It also detaches the listener
 * through viewTvSet.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.CustomBarChart;
import com.cyrolix.smartbed.widget.CustomLineChart;

public class DailyAntiSnoreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is what the second-call check
   * detects.
   */
  public DailyAntiSnoreFragment target;

  /**
   * Kept apart from target.tvSet because unbind nulls the fragment's field but still needs this
   * same view to remove its click listener.
   */
  public View viewTvSet;

  @UiThread
  public DailyAntiSnoreFragment_ViewBinding(final DailyAntiSnoreFragment target, View source) {
    this.target = target;

    View view;
    target.ivSnoreStatus = Utils.findRequiredViewAsType(source, R.id.ivSnoreStatus, "field 'ivSnoreStatus'", ImageView.class);
    target.tvSnoreTimes = Utils.findRequiredViewAsType(source, R.id.tvSnoreTimes, "field 'tvSnoreTimes'", TextView.class);
    target.tvAntiTimes = Utils.findRequiredViewAsType(source, R.id.tvAntiTimes, "field 'tvAntiTimes'", TextView.class);
    target.ivAntiStatus = Utils.findRequiredViewAsType(source, R.id.ivAntiStatus, "field 'ivAntiStatus'", ImageView.class);
    target.bcSnore = Utils.findRequiredViewAsType(source, R.id.bcSnore, "field 'bcSnore'", CustomBarChart.class);
    // Fetched as a plain View first so one reference serves the cast, the stored copy and the
    // listener registration.
    view = Utils.findRequiredView(source, R.id.tvSet, "field 'tvSet' and method 'onViewClicked'");
    target.tvSet = Utils.castView(view, R.id.tvSet, "field 'tvSet'", TextView.class);
    viewTvSet = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, so onViewClicked is not
    // fired several times by one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivChartDesc = Utils.findRequiredViewAsType(source, R.id.ivChartDesc, "field 'ivChartDesc'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.rlSetAnti = Utils.findRequiredViewAsType(source, R.id.rlSetAnti, "field 'rlSetAnti'", RelativeLayout.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.lcSnore = Utils.findRequiredViewAsType(source, R.id.lcSnore, "field 'lcSnore'", CustomLineChart.class);
    target.tvNoData0 = Utils.findRequiredViewAsType(source, R.id.tvNoData0, "field 'tvNoData0'", TextView.class);
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
    target.snoreTimesP  = Utils.findRequiredViewAsType(source, R.id.snore_times_precent, "field 'snoreTimesP'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAntiSnoreFragment target = this.target;
    // Calling unbind on an already cleared binding fails loudly instead of silently nulling a
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSnoreStatus = null;
    target.tvSnoreTimes = null;
    target.tvAntiTimes = null;
    target.ivAntiStatus = null;
    target.bcSnore = null;
    target.tvSet = null;
    target.ivChartDesc = null;
    target.tvNoData = null;
    target.rlSetAnti = null;
    target.ivExample = null;
    target.llReport = null;
    target.lcSnore = null;
    target.tvNoData0 = null;
    target.relaxNews = null;
    target.snoreTimesP = null;

    // Runs after target.tvSet was nulled, which is why the listener is removed via the separately
    // kept viewTvSet reference.
    viewTvSet.setOnClickListener(null);
    viewTvSet = null;
  }
}
