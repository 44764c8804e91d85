/*
 * Connects the activity's annotated fields and click handler to views found under a root view, and
 * later undoes that. The constructor looks up each required view, assigns it to the activity, and
 * attaches debounced click listeners to the four clickable views. It keeps references to those
 * four views so unbind can detach their listeners. unbind may run only once per instance.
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

public class CloudLoveForSelectBedSideActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public CloudLoveForSelectBedSideActivity target;

  public View ivBackView;

  public View llSingleView;

  public View llDoubleView;

  public View tvConfirmView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  @UiThread
  public CloudLoveForSelectBedSideActivity_ViewBinding(
      CloudLoveForSelectBedSideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs on the UI thread. Each findRequired call throws if its id is missing from the layout, so
   * binding fails fast instead of leaving a null field.
   */
  @UiThread
  public CloudLoveForSelectBedSideActivity_ViewBinding(
      final CloudLoveForSelectBedSideActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    // The description string names both the field and the click method, so a lookup error reports
    // both uses of the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on confirm does not call
    // onViewClicked twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSingle, "field 'llSingle' and method 'onViewClicked'");
    target.llSingle = Utils.castView(view, R.id.llSingle, "field 'llSingle'", LinearLayout.class);
    llSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tvSingle, "field 'tvSingle'", TextView.class);
    target.ivSingle = Utils.findRequiredViewAsType(source, R.id.ivSingle, "field 'ivSingle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llDouble, "field 'llDouble' and method 'onViewClicked'");
    target.llDouble = Utils.castView(view, R.id.llDouble, "field 'llDouble'", LinearLayout.class);
    llDoubleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDouble = Utils.findRequiredViewAsType(source, R.id.tvDouble, "field 'tvDouble'", TextView.class);
    target.ivDouble = Utils.findRequiredViewAsType(source, R.id.ivDouble, "field 'ivDouble'", ImageView.class);
    // The confirm view has no field in the activity; it is found only to attach the click handler,
    // so the reference is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onViewClicked'");
    tvConfirmView = view;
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
    CloudLoveForSelectBedSideActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields and removing listeners releases the views and stops
    // clicks from reaching the activity after unbinding.
    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.iv_back = null;
    target.llSingle = null;
    target.tvSingle = null;
    target.ivSingle = null;
    target.llDouble = null;
    target.tvDouble = null;
    target.ivDouble = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llSingleView.setOnClickListener(null);
    llSingleView = null;
    llDoubleView.setOnClickListener(null);
    llDoubleView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
