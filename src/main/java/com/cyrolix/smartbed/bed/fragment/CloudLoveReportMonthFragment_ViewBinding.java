/*
 * Binds the month-report fragment's views the way Butter Knife does. The constructor finds each
 * required view in source by id, stores it in the matching public field of the fragment, and
 * attaches debouncing click listeners to five tiles that forward to onViewClicked. It keeps those
 * five views so unbind can detach the listeners. unbind clears every field it set and refuses a
 * second call.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.ui.CircleProgress;

public class CloudLoveReportMonthFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. Its being null is how unbind detects that
   * bindings were already cleared.
   */
  public CloudLoveReportMonthFragment target;

  /**
   * These five tile views are kept only so unbind can remove their click listeners. The fragment
   * has no fields for them.
   */
  public View breathView;

  public View antiView;

  public View hrvView;

  public View heartView;

  public View goSleepView;

  /**
   * Must run on the UI thread. Each findRequired lookup throws if the id is absent from source or
   * the view has the wrong type, and the quoted string names the field or method in that error.
   */
  @UiThread
  public CloudLoveReportMonthFragment_ViewBinding(final CloudLoveReportMonthFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.cpGrade = Utils.findRequiredViewAsType(source, R.id.cpGrade, "field 'cpGrade'", CircleProgress.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.ivGradeStatus = Utils.findRequiredViewAsType(source, R.id.ivGradeStatus, "field 'ivGradeStatus'", ImageView.class);
    target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tvSleepHour, "field 'tvSleepHour'", TextView.class);
    target.tvSleepMinute = Utils.findRequiredViewAsType(source, R.id.tvSleepMinute, "field 'tvSleepMinute'", TextView.class);
    target.ivSleepLengthStatus = Utils.findRequiredViewAsType(source, R.id.ivSleepLengthStatus, "field 'ivSleepLengthStatus'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.ivFatStatus = Utils.findRequiredViewAsType(source, R.id.ivFatStatus, "field 'ivFatStatus'", ImageView.class);
    target.ivFatLevel = Utils.findRequiredViewAsType(source, R.id.ivFatLevel, "field 'ivFatLevel'", ImageView.class);
    target.tvFatLevel = Utils.findRequiredViewAsType(source, R.id.tvFatLevel, "field 'tvFatLevel'", TextView.class);
    target.ivRecoverStatus = Utils.findRequiredViewAsType(source, R.id.ivRecoverStatus, "field 'ivRecoverStatus'", ImageView.class);
    target.tvRecoverLevel = Utils.findRequiredViewAsType(source, R.id.tvRecoverLevel, "field 'tvRecoverLevel'", TextView.class);
    target.tvAntiTimes = Utils.findRequiredViewAsType(source, R.id.tvAntiTimes, "field 'tvAntiTimes'", TextView.class);
    target.ivAntiStatus = Utils.findRequiredViewAsType(source, R.id.ivAntiStatus, "field 'ivAntiStatus'", ImageView.class);
    target.tvHrvTimes = Utils.findRequiredViewAsType(source, R.id.tvHrvTimes, "field 'tvHrvTimes'", TextView.class);
    target.ivHrvStatus = Utils.findRequiredViewAsType(source, R.id.ivHrvStatus, "field 'ivHrvStatus'", ImageView.class);
    target.tvHeartTimes = Utils.findRequiredViewAsType(source, R.id.tvHeartTimes, "field 'tvHeartTimes'", TextView.class);
    target.ivHeartStatus = Utils.findRequiredViewAsType(source, R.id.ivHeartStatus, "field 'ivHeartStatus'", ImageView.class);
    target.tvBreathTimes = Utils.findRequiredViewAsType(source, R.id.tvBreathTimes, "field 'tvBreathTimes'", TextView.class);
    target.ivBreathStatus = Utils.findRequiredViewAsType(source, R.id.ivBreathStatus, "field 'ivBreathStatus'", ImageView.class);
    // One shared local view is reused for each tile. It is copied into a field before the listener
    // is set, so unbind can still reach each tile.
    view = Utils.findRequiredView(source, R.id.clBreath, "method 'onViewClicked'");
    breathView = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread. A fast double tap therefore posts only one select event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clAnti, "method 'onViewClicked'");
    antiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clHrv, "method 'onViewClicked'");
    hrvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clHeart, "method 'onViewClicked'");
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clGoSleep, "method 'onViewClicked'");
    goSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudLoveReportMonthFragment target = this.target;
    // A second call throws IllegalStateException, because target was set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's view fields to null keeps it from holding views after unbinding. Code
    // in the fragment that touches these fields afterwards meets null.
    target.ivExample = null;
    target.llReport = null;
    target.cpGrade = null;
    target.tvGrade = null;
    target.ivGradeStatus = null;
    target.tvSleepHour = null;
    target.tvSleepMinute = null;
    target.ivSleepLengthStatus = null;
    target.tvDesc = null;
    target.ivFatStatus = null;
    target.ivFatLevel = null;
    target.tvFatLevel = null;
    target.ivRecoverStatus = null;
    target.tvRecoverLevel = null;
    target.tvAntiTimes = null;
    target.ivAntiStatus = null;
    target.tvHrvTimes = null;
    target.ivHrvStatus = null;
    target.tvHeartTimes = null;
    target.ivHeartStatus = null;
    target.tvBreathTimes = null;
    target.ivBreathStatus = null;

    // Removes the listeners before dropping the references, so the tiles no longer call into a
    // fragment that has been unbound.
    breathView.setOnClickListener(null);
    breathView = null;
    antiView.setOnClickListener(null);
    antiView = null;
    hrvView.setOnClickListener(null);
    hrvView = null;
    heartView.setOnClickListener(null);
    heartView = null;
    goSleepView.setOnClickListener(null);
    goSleepView = null;
  }
}
