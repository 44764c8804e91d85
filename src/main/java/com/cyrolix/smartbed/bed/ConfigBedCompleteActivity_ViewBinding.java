/*
 * Attaches ConfigBedCompleteActivity's bound fields and its click handler to the inflated views.
 * The constructor resolves five fields by id and throws if an id is missing or has the wrong type.
 * img_close, iv_back, tv_share and tv_tiyan each get a debouncing listener that calls
 * target.onViewClicked. unbind, allowed once, nulls those fields and removes the four listeners
 * through the references kept here.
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

public class ConfigBedCompleteActivity_ViewBinding implements Unbinder {
  public ConfigBedCompleteActivity target;

  /**
   * Kept so unbind can detach listeners, including those on tv_share and tv_tiyan, for which the
   * activity has no field.
   */
  public View viewImgClose;

  public View viewIvBack;

  public View viewTvShare;

  public View viewTvTiyan;

  @UiThread
  public ConfigBedCompleteActivity_ViewBinding(ConfigBedCompleteActivity target) {
    // Searches the whole decor view, so the ids may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigBedCompleteActivity_ViewBinding(final ConfigBedCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    // One lookup supplies both the img_close field and the close listener, and the message names
    // both uses so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onViewClicked'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // Clicks arriving while another debounced click is pending are dropped, so a quick double tap
    // on close posts the code 7 event and finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tiyan, "method 'onViewClicked'");
    viewTvTiyan = view;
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
    ConfigBedCompleteActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.img_close = null;
    target.iv_back = null;

    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewTvTiyan.setOnClickListener(null);
    viewTvTiyan = null;
  }
}
