/*
 * Connects DailyHrvFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's matching field, and attaches a debounced click listener to
 * tvGoRecord that calls onViewClicked. unbind undoes this by clearing the fragment's fields and
 * detaching the listener, and a second unbind throws.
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

public class DailyHrvFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public DailyHrvFragment target;

  /**
   * tvGoRecord has no field in the fragment, so the view is kept here for unbind to remove its
   * listener.
   */
  public View viewGoRecord;

  @UiThread
  public DailyHrvFragment_ViewBinding(final DailyHrvFragment target, View source) {
    this.target = target;

    View view;
    target.tvHrvContent = Utils.findRequiredViewAsType(source, R.id.tvHrvContent, "field 'tvHrvContent'", TextView.class);
    target.llError = Utils.findRequiredViewAsType(source, R.id.llError, "field 'llError'", LinearLayout.class);
    target.tvHrvErrorReason = Utils.findRequiredViewAsType(source, R.id.tvHrvErrorReason, "field 'tvHrvErrorReason'", TextView.class);
    target.tvHrvErrorAdvice = Utils.findRequiredViewAsType(source, R.id.tvHrvErrorAdvice, "field 'tvHrvErrorAdvice'", TextView.class);
    target.tvTab1Refer = Utils.findRequiredViewAsType(source, R.id.tvTab1Refer, "field 'tvTab1Refer'", TextView.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tvTab1, "field 'tvTab1'", TextView.class);
    target.tvTab1Status = Utils.findRequiredViewAsType(source, R.id.tvTab1Status, "field 'tvTab1Status'", TextView.class);
    target.tvTab2Refer = Utils.findRequiredViewAsType(source, R.id.tvTab2Refer, "field 'tvTab2Refer'", TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tvTab2, "field 'tvTab2'", TextView.class);
    target.tvTab2Status = Utils.findRequiredViewAsType(source, R.id.tvTab2Status, "field 'tvTab2Status'", TextView.class);
    target.tvTab3Refer = Utils.findRequiredViewAsType(source, R.id.tvTab3Refer, "field 'tvTab3Refer'", TextView.class);
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tvTab3, "field 'tvTab3'", TextView.class);
    target.tvTab3Status = Utils.findRequiredViewAsType(source, R.id.tvTab3Status, "field 'tvTab3Status'", TextView.class);
    target.tvTab4Refer = Utils.findRequiredViewAsType(source, R.id.tvTab4Refer, "field 'tvTab4Refer'", TextView.class);
    target.tvTab4 = Utils.findRequiredViewAsType(source, R.id.tvTab4, "field 'tvTab4'", TextView.class);
    target.tvTab4Status = Utils.findRequiredViewAsType(source, R.id.tvTab4Status, "field 'tvTab4Status'", TextView.class);
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.relaxNews = Utils.findRequiredViewAsType(source, R.id.relaxNews, "field 'relaxNews'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvGoRecord, "method 'onViewClicked'");
    viewGoRecord = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a quick
    // double tap calls onViewClicked once.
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
    DailyHrvFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second call fails at the check above.
    this.target = null;

    target.tvHrvContent = null;
    target.llError = null;
    target.tvHrvErrorReason = null;
    target.tvHrvErrorAdvice = null;
    target.tvTab1Refer = null;
    target.tvTab1 = null;
    target.tvTab1Status = null;
    target.tvTab2Refer = null;
    target.tvTab2 = null;
    target.tvTab2Status = null;
    target.tvTab3Refer = null;
    target.tvTab3 = null;
    target.tvTab3Status = null;
    target.tvTab4Refer = null;
    target.tvTab4 = null;
    target.tvTab4Status = null;
    target.ivExample = null;
    target.llReport = null;
    target.relaxNews = null;

    // Removing the listener drops the anonymous listener's reference to the fragment before the
    // view reference is cleared.
    viewGoRecord.setOnClickListener(null);
    viewGoRecord = null;
  }
}
