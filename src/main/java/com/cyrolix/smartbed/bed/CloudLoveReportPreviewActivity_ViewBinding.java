/*
 * Wires CloudLoveReportPreviewActivity's view fields and click handling to an inflated layout. The
 * two-argument constructor finds each required id under the source view, casts it to its field's
 * type and stores it on the activity. Five clickable views get debouncing listeners that all call
 * the single target.onViewClicked(View), which must tell them apart by id. unbind reverses this
 * once: it nulls the activity's fields, detaches every listener and drops its own references, and
 * a second call throws.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

public class CloudLoveReportPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here is how unbind detects that it already ran.
   */
  public CloudLoveReportPreviewActivity target;

  /**
   * The view fields keep each clickable view, including iv_back and llDay, which have no activity
   * field, so unbind can remove their listeners.
   */
  public View viewIvBack;

  public View viewLlMonth;

  public View viewIvDate;

  public View viewTvDate;

  public View viewLlDay;

  @UiThread
  public CloudLoveReportPreviewActivity_ViewBinding(CloudLoveReportPreviewActivity target) {
    // Uses the window's decor view as the search root, so every bound id may sit anywhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudLoveReportPreviewActivity_ViewBinding(final CloudLoveReportPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent,
    // so a layout missing any of these ids fails here rather than later with a null field.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.vDay = Utils.findRequiredView(source, R.id.vDay, "field 'vDay'");
    // One lookup serves both the field and the click listener; castView then throws if the view is
    // not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.llMonth, "field 'llMonth' and method 'onViewClicked'");
    target.llMonth = Utils.castView(view, R.id.llMonth, "field 'llMonth'", LinearLayout.class);
    viewLlMonth = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.vMonth = Utils.findRequiredView(source, R.id.vMonth, "field 'vMonth'");
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDate, "field 'ivDate' and method 'onViewClicked'");
    target.ivDate = Utils.castView(view, R.id.ivDate, "field 'ivDate'", ImageView.class);
    viewIvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.vpReport = Utils.findRequiredViewAsType(source, R.id.vpReport, "field 'vpReport'", NViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDay, "method 'onViewClicked'");
    viewLlDay = view;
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
    CloudLoveReportPreviewActivity target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.tvDay = null;
    target.vDay = null;
    target.llMonth = null;
    target.tvMonth = null;
    target.vMonth = null;
    target.tvDate = null;
    target.ivDate = null;
    target.vpReport = null;

    // Clearing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    viewLlMonth.setOnClickListener(null);
    viewLlMonth = null;
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewIvDate.setOnClickListener(null);
    viewIvDate = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlDay.setOnClickListener(null);
    viewLlDay = null;
  }
}
