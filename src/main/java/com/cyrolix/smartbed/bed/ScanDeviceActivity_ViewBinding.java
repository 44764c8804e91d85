/*
 * Connects ScanDeviceActivity's view fields and its onViewClicked handler to views found under a
 * root view, and removes those connections in unbind. Each required lookup throws
 * IllegalStateException naming the field or method if the id is missing or the view has the wrong
 * type. All five clickable views send clicks through a debouncing listener to onViewClicked. They
 * are kept in fields so unbind can detach the listeners. unbind works once; a second call throws.
 */
package com.cyrolix.smartbed.bed;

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
import com.cyrolix.smartbed.widget.NViewPager;

public class ScanDeviceActivity_ViewBinding implements Unbinder {
  public ScanDeviceActivity target;

  public View viewImgRight;

  public View viewIvBack;

  public View viewQrcode;

  public View viewNear;

  public View viewRemote;

  @UiThread
  public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanDeviceActivity_ViewBinding(final ScanDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // img_right is looked up once, and that one view serves as both the bound field and the click
    // target.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onViewClicked'");
    target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
    viewImgRight = view;
    // The debouncing listener filters out rapid repeat clicks before calling onViewClicked, which
    // receives the clicked view and switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The near, qrcode and remote tabs get click listeners only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.qrcode, "method 'onViewClicked'");
    viewQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.near, "method 'onViewClicked'");
    viewNear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remote, "method 'onViewClicked'");
    viewRemote = view;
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
    ScanDeviceActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the same fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tabBar = null;
    target.vpMain = null;
    target.tv_title = null;
    target.img_right = null;
    target.iv_back = null;

    // Detaching the listeners stops these views from holding the activity through the anonymous
    // listeners after unbind.
    viewImgRight.setOnClickListener(null);
    viewImgRight = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewQrcode.setOnClickListener(null);
    viewQrcode = null;
    viewNear.setOnClickListener(null);
    viewNear = null;
    viewRemote.setOnClickListener(null);
    viewRemote = null;
  }
}
