/*
 * Connects the activity's annotated view fields to views found in its layout and routes six
 * clickable views to onViewClicked. The constructor looks up each view by id and throws if a
 * required view is missing or has the wrong type. unbind clears every field and listener and may
 * run only once. The clickable views are kept in fields of this class so unbind can detach their
 * listeners, even for views the activity has no field for.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.EditText;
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

public class InputWifiInfoActivity_ViewBinding implements Unbinder {
  public InputWifiInfoActivity target;

  /**
   * These references exist only for unbind. iv_back, img_problem and tv_change_wifi have no
   * matching field on the activity.
   */
  public View viewTvNext;

  public View viewImgPw;

  public View viewLlFrequency;

  public View viewIvBack;

  public View viewImgProblem;

  public View viewTvChangeWifi;

  @UiThread
  public InputWifiInfoActivity_ViewBinding(InputWifiInfoActivity target) {
    // Uses the window's decor view as the root of the lookups, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputWifiInfoActivity_ViewBinding(final InputWifiInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description text appears in the exception message when the id is not found.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    viewTvNext = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap on next reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_wifi_name = Utils.findRequiredViewAsType(source, R.id.et_wifi_name, "field 'et_wifi_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_pw, "field 'img_pw' and method 'onViewClicked'");
    target.img_pw = Utils.castView(view, R.id.img_pw, "field 'img_pw'", ImageView.class);
    viewImgPw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_frequency, "field 'll_frequency' and method 'onViewClicked'");
    target.ll_frequency = Utils.castView(view, R.id.ll_frequency, "field 'll_frequency'", LinearLayout.class);
    viewLlFrequency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_frequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'tv_frequency'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_problem, "method 'onViewClicked'");
    viewImgProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_wifi, "method 'onViewClicked'");
    viewTvChangeWifi = view;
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
    InputWifiInfoActivity target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.tv_next = null;
    target.et_password = null;
    target.et_wifi_name = null;
    target.img_pw = null;
    target.ll_frequency = null;
    target.tv_frequency = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // into the released activity.
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewImgPw.setOnClickListener(null);
    viewImgPw = null;
    viewLlFrequency.setOnClickListener(null);
    viewLlFrequency = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewImgProblem.setOnClickListener(null);
    viewImgProblem = null;
    viewTvChangeWifi.setOnClickListener(null);
    viewTvChangeWifi = null;
  }
}
