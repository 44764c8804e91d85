/*
 * Binds BiologicalAgeActivity's views and click handling in the Butter Knife manner. The
 * constructor stores ten views in the activity's fields. It also sends clicks from five views
 * (back, history image, introduction header, start button and privacy row) to onViewClicked. Each
 * clickable view is kept here so unbind can detach its listener, and unbind may run only once.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class BiologicalAgeActivity_ViewBinding implements Unbinder {
  public BiologicalAgeActivity target;

  public View backView;

  public View rightImageView;

  public View retroduceView;

  public View startView;

  public View sleepPrivacyView;

  @UiThread
  public BiologicalAgeActivity_ViewBinding(BiologicalAgeActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BiologicalAgeActivity_ViewBinding(final BiologicalAgeActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // img_right is both a field and a click target, so a single lookup serves both roles. castView
    // then checks the type of the view already found.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onViewClicked'");
    target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
    rightImageView = view;
    // Debounced so that repeated taps before the next frame reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_retro = Utils.findRequiredViewAsType(source, R.id.img_retro, "field 'img_retro'", ImageView.class);
    target.img_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'img_arrow'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // rl_retroduce follows the same field-and-click pattern as img_right.
    view = Utils.findRequiredView(source, R.id.rl_retroduce, "field 'rl_retroduce' and method 'onViewClicked'");
    target.rl_retroduce = Utils.castView(view, R.id.rl_retroduce, "field 'rl_retroduce'", RelativeLayout.class);
    retroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNight = Utils.findRequiredViewAsType(source, R.id.tvNight, "field 'tvNight'", TextView.class);
    target.tvSiesta = Utils.findRequiredViewAsType(source, R.id.tvSiesta, "field 'tvSiesta'", TextView.class);
    // The back arrow, start button and privacy row are click-only and get no activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'onViewClicked'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sleep_privacy, "method 'onViewClicked'");
    sleepPrivacyView = view;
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
    // Clearing target first makes a repeat call throw IllegalStateException. After the activity's
    // fields are nulled, each of the five kept views loses its click listener and its reference
    // here.
    BiologicalAgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.tv_title = null;
    target.img_right = null;
    target.img_retro = null;
    target.img_arrow = null;
    target.scrollView = null;
    target.rl_retroduce = null;
    target.tvNight = null;
    target.tvSiesta = null;

    rightImageView.setOnClickListener(null);
    rightImageView = null;
    retroduceView.setOnClickListener(null);
    retroduceView = null;
    backView.setOnClickListener(null);
    backView = null;
    startView.setOnClickListener(null);
    startView = null;
    sleepPrivacyView.setOnClickListener(null);
    sleepPrivacyView = null;
  }
}
