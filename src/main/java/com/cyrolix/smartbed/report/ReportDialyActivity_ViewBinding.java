/*
 * Wires ReportDialyActivity's layout to its fields and click handler. The constructor looks up
 * each required view by id and stores it in the activity. It sets a debouncing listener that
 * forwards to onViewClicked on each of the nine clickable views. It keeps its own references to
 * those views so that unbind can detach their listeners. unbind nulls the activity's view fields
 * and the listeners, and may run only once.
 */
package com.cyrolix.smartbed.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

public class ReportDialyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings were already cleared.
   */
  public ReportDialyActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  public View viewTvDate;

  public View viewIvDate;

  public View viewIvBack;

  public View viewIvTip;

  public View viewLlTab0;

  public View viewLlTab1;

  public View viewLlTab2;

  public View viewLlTab3;

  public View viewLlTab4;

  /**
   * Binds against the window's decor view, so the content view must already be set or the lookups
   * fail.
   */
  @UiThread
  public ReportDialyActivity_ViewBinding(ReportDialyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDialyActivity_ViewBinding(final ReportDialyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field or
    // method for that error message.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    // tvDate is both a bound field and a click target, hence the combined description.
    view = Utils.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    viewTvDate = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so one double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTab0 = Utils.findRequiredViewAsType(source, R.id.tvTab0, "field 'tvTab0'", TextView.class);
    target.vTab0 = Utils.findRequiredView(source, R.id.vTab0, "field 'vTab0'");
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tvTab1, "field 'tvTab1'", TextView.class);
    target.vTab1 = Utils.findRequiredView(source, R.id.vTab1, "field 'vTab1'");
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tvTab2, "field 'tvTab2'", TextView.class);
    target.vTab2 = Utils.findRequiredView(source, R.id.vTab2, "field 'vTab2'");
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tvTab3, "field 'tvTab3'", TextView.class);
    target.vTab3 = Utils.findRequiredView(source, R.id.vTab3, "field 'vTab3'");
    target.tvTab4 = Utils.findRequiredViewAsType(source, R.id.tvTab4, "field 'tvTab4'", TextView.class);
    target.vTab4 = Utils.findRequiredView(source, R.id.vTab4, "field 'vTab4'");
    target.vpReport = Utils.findRequiredViewAsType(source, R.id.vpReport, "field 'vpReport'", NViewPager.class);
    // Click-only views are not stored in the activity, only in this binding.
    view = Utils.findRequiredView(source, R.id.ivDate, "method 'onViewClicked'");
    viewIvDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivTip, "method 'onViewClicked'");
    viewIvTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTab0, "method 'onViewClicked'");
    viewLlTab0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTab1, "method 'onViewClicked'");
    viewLlTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTab2, "method 'onViewClicked'");
    viewLlTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTab3, "method 'onViewClicked'");
    viewLlTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTab4, "method 'onViewClicked'");
    viewLlTab4 = view;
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
    ReportDialyActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds its views after unbind.
    target.mFakeStatusBar = null;
    target.tvDate = null;
    target.tvTab0 = null;
    target.vTab0 = null;
    target.tvTab1 = null;
    target.vTab1 = null;
    target.tvTab2 = null;
    target.vTab2 = null;
    target.tvTab3 = null;
    target.vTab3 = null;
    target.tvTab4 = null;
    target.vTab4 = null;
    target.vpReport = null;

    // Removing each listener drops its reference to the activity.
    viewTvDate.setOnClickListener(null);
    viewTvDate = null;
    viewIvDate.setOnClickListener(null);
    viewIvDate = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvTip.setOnClickListener(null);
    viewIvTip = null;
    viewLlTab0.setOnClickListener(null);
    viewLlTab0 = null;
    viewLlTab1.setOnClickListener(null);
    viewLlTab1 = null;
    viewLlTab2.setOnClickListener(null);
    viewLlTab2 = null;
    viewLlTab3.setOnClickListener(null);
    viewLlTab3 = null;
    viewLlTab4.setOnClickListener(null);
    viewLlTab4 = null;
  }
}
