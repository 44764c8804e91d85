/*
 * Connects YJZMFragment's views and click handler to its layout through Butter Knife. The
 * constructor looks up each required view, stores it on the fragment and sends every clickable
 * view to onViewClicked through a debouncing listener. unbind reverses both and may be called only
 * once.
 */
package com.cyrolix.smartbed.function.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

public class YJZMFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  public YJZMFragment target;

  /**
   * This and the following view fields hold clickable views only so unbind can detach their
   * listeners; previousView and nextView are the only references to those two buttons.
   */
  public View whiteNoiseView;

  public View pauseView;

  public View startView;

  public View stopView;

  public View pureMusicView;

  public View previousView;

  public View nextView;

  /**
   * Each required lookup throws if its ID is missing from source or has the wrong type; the quoted
   * text names the field or method in that error.
   */
  @UiThread
  public YJZMFragment_ViewBinding(final YJZMFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_white_noise, "field 'tv_white_noise' and method 'onViewClicked'");
    target.tv_white_noise = Utils.castView(view, R.id.tv_white_noise, "field 'tv_white_noise'", TextView.class);
    whiteNoiseView = view;
    // Butter Knife's debouncing listener drops a click that arrives right after another, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_pause, "field 'img_pause' and method 'onViewClicked'");
    target.img_pause = Utils.castView(view, R.id.img_pause, "field 'img_pause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_start, "field 'img_start' and method 'onViewClicked'");
    target.img_start = Utils.castView(view, R.id.img_start, "field 'img_start'", ImageView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_stop, "field 'img_stop' and method 'onViewClicked'");
    target.img_stop = Utils.castView(view, R.id.img_stop, "field 'img_stop'", ImageView.class);
    stopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_contral_bg = Utils.findRequiredViewAsType(source, R.id.img_contral_bg, "field 'img_contral_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_pure_music, "field 'tv_pure_music' and method 'onViewClicked'");
    target.tv_pure_music = Utils.castView(view, R.id.tv_pure_music, "field 'tv_pure_music'", TextView.class);
    pureMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_previous and img_next are bound for clicks only; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.img_previous, "method 'onViewClicked'");
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the fragment's view fields and detaches all seven click listeners so the views and the
   * fragment no longer reference each other. A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    YJZMFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tv_white_noise = null;
    target.tv_current = null;
    target.tv_total = null;
    target.img_pause = null;
    target.img_start = null;
    target.img_stop = null;
    target.img_contral_bg = null;
    target.tv_pure_music = null;

    whiteNoiseView.setOnClickListener(null);
    whiteNoiseView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    startView.setOnClickListener(null);
    startView = null;
    stopView.setOnClickListener(null);
    stopView = null;
    pureMusicView.setOnClickListener(null);
    pureMusicView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
