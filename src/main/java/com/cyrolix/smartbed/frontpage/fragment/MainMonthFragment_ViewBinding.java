/*
 * Connects MainMonthFragment to its layout using ButterKnife's Utils. The constructor looks up
 * twenty-two views under the source root and stores them in the fragment's fields. It also
 * attaches debouncing click listeners to seven container views, and each of those listeners
 * forwards to fragment.onViewClicked. unbind undoes both steps. It may run only once per binding,
 * because the fragment reference is the guard against a second call.
 */
package com.cyrolix.smartbed.frontpage.fragment;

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

public class MainMonthFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null, and that null is what makes
   * any later unbind call throw.
   */
  public MainMonthFragment fragment;

  /**
   * These seven view fields are kept for one reason: unbind needs them to detach the click
   * listeners the constructor attached.
   */
  public View breathView;

  public View antiView;

  public View hrvView;

  public View heartView;

  public View goSleepView;

  public View goRecordOneView;

  public View goRecordTwoView;

  @UiThread
  public MainMonthFragment_ViewBinding(final MainMonthFragment fragment, View source) {
    this.fragment = fragment;

    fragment.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", ImageView.class);
    fragment.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    fragment.cpGrade = Utils.findRequiredViewAsType(source, R.id.cpGrade, "field 'cpGrade'", CircleProgress.class);
    fragment.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    fragment.ivGradeStatus = Utils.findRequiredViewAsType(source, R.id.ivGradeStatus, "field 'ivGradeStatus'", ImageView.class);
    fragment.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tvSleepHour, "field 'tvSleepHour'", TextView.class);
    fragment.tvSleepMinute = Utils.findRequiredViewAsType(source, R.id.tvSleepMinute, "field 'tvSleepMinute'", TextView.class);
    fragment.ivSleepLengthStatus = Utils.findRequiredViewAsType(source, R.id.ivSleepLengthStatus, "field 'ivSleepLengthStatus'", ImageView.class);
    fragment.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    fragment.ivFatStatus = Utils.findRequiredViewAsType(source, R.id.ivFatStatus, "field 'ivFatStatus'", ImageView.class);
    fragment.ivFatLevel = Utils.findRequiredViewAsType(source, R.id.ivFatLevel, "field 'ivFatLevel'", ImageView.class);
    fragment.tvFatLevel = Utils.findRequiredViewAsType(source, R.id.tvFatLevel, "field 'tvFatLevel'", TextView.class);
    fragment.ivRecoverStatus = Utils.findRequiredViewAsType(source, R.id.ivRecoverStatus, "field 'ivRecoverStatus'", ImageView.class);
    fragment.tvRecoverLevel = Utils.findRequiredViewAsType(source, R.id.tvRecoverLevel, "field 'tvRecoverLevel'", TextView.class);
    fragment.tvAntiTimes = Utils.findRequiredViewAsType(source, R.id.tvAntiTimes, "field 'tvAntiTimes'", TextView.class);
    fragment.ivAntiStatus = Utils.findRequiredViewAsType(source, R.id.ivAntiStatus, "field 'ivAntiStatus'", ImageView.class);
    fragment.tvHrvTimes = Utils.findRequiredViewAsType(source, R.id.tvHrvTimes, "field 'tvHrvTimes'", TextView.class);
    fragment.ivHrvStatus = Utils.findRequiredViewAsType(source, R.id.ivHrvStatus, "field 'ivHrvStatus'", ImageView.class);
    fragment.tvHeartTimes = Utils.findRequiredViewAsType(source, R.id.tvHeartTimes, "field 'tvHeartTimes'", TextView.class);
    fragment.ivHeartStatus = Utils.findRequiredViewAsType(source, R.id.ivHeartStatus, "field 'ivHeartStatus'", ImageView.class);
    fragment.tvBreathTimes = Utils.findRequiredViewAsType(source, R.id.tvBreathTimes, "field 'tvBreathTimes'", TextView.class);
    fragment.ivBreathStatus = Utils.findRequiredViewAsType(source, R.id.ivBreathStatus, "field 'ivBreathStatus'", ImageView.class);
    // The same local is reused for each clickable view in turn. It is copied into a field right
    // away because the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.clBreath, "method 'onViewClicked'");
    breathView = view;
    // In ButterKnife, the debouncing flag is shared by all DebouncingOnClickListener instances.
    // After one click, later clicks on any of these views are dropped until the main thread runs
    // the re-enable the listener posts. A fast double tap therefore reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same fragment method with the clicked view. The handler has to
        // tell the seven sources apart by the view it receives.
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clAnti, "method 'onViewClicked'");
    antiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clHrv, "method 'onViewClicked'");
    hrvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clHeart, "method 'onViewClicked'");
    heartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clGoSleep, "method 'onViewClicked'");
    goSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    // The two record entry views feed the same handler as the other five clickable views.
    view = Utils.findRequiredView(source, R.id.llGoRecord_one, "method 'onViewClicked'");
    goRecordOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoRecord_two, "method 'onViewClicked'");
    goRecordTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor. The guard throws IllegalStateException on
   * a repeat call, so a double unbind is never silently ignored.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainMonthFragment target = fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields are released. A second call then fails fast even
    // if something below throws.
    fragment = null;

    // Releasing these references stops the fragment from keeping a discarded view hierarchy
    // reachable.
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

    // Each anonymous listener captures the fragment. Removing it before the reference is dropped
    // breaks the path from the view back to the fragment.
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
    goRecordOneView.setOnClickListener(null);
    goRecordOneView = null;
    goRecordTwoView.setOnClickListener(null);
    goRecordTwoView = null;
  }
}
