/*
 * Connects ShareMyBedActivity's view fields to views looked up by id under a root view, and sends
 * clicks on the close, back and refresh views to its onViewClicked. Every lookup is required, so a
 * missing view, or one of the wrong type, fails with an exception that names the field. unbind
 * undoes all of this: it nulls the fields, removes the three listeners and refuses a second call.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class ShareMyBedActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to detect a repeated call.
   */
  public ShareMyBedActivity target;

  /**
   * Kept, like the two fields below, only so that unbind can remove the click listener.
   */
  public View viewImgClose;

  public View viewIvBack;

  public View viewIvQrRefrash;

  @UiThread
  public ShareMyBedActivity_ViewBinding(ShareMyBedActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareMyBedActivity_ViewBinding(final ShareMyBedActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    // The description string is the text used in the exception if the view is missing.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onViewClicked'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    viewImgClose = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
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
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
    target.tv_tip_one = Utils.findRequiredViewAsType(source, R.id.tv_tip_one, "field 'tv_tip_one'", TextView.class);
    target.tv_tip_two = Utils.findRequiredViewAsType(source, R.id.tv_tip_two, "field 'tv_tip_two'", TextView.class);
    target.tv_tip_three = Utils.findRequiredViewAsType(source, R.id.tv_tip_three, "field 'tv_tip_three'", TextView.class);
    target.tv_interval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tv_interval'", TextView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_qr_refrash, "field 'iv_qr_refrash' and method 'onViewClicked'");
    target.iv_qr_refrash = Utils.castView(view, R.id.iv_qr_refrash, "field 'iv_qr_refrash'", ImageView.class);
    viewIvQrRefrash = view;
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
    ShareMyBedActivity target = this.target;
    // Fails fast on a second unbind instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.img_close = null;
    target.iv_back = null;
    target.iv_qr_code = null;
    target.tv_tip_one = null;
    target.tv_tip_two = null;
    target.tv_tip_three = null;
    target.tv_interval = null;
    target.tv_show = null;
    target.iv_qr_refrash = null;

    // Removing the listeners releases the anonymous classes that hold the activity as their
    // target.
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvQrRefrash.setOnClickListener(null);
    viewIvQrRefrash = null;
  }
}
