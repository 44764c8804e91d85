/*
 * Binds the ClearAccountNewActivity layout: three display fields, plus click wiring on
 * tv_clear_account and iv_back that forwards both to the activity's onViewClicked. The two view*
 * fields keep the clickable views so unbind can detach their listeners. The one-argument
 * constructor searches the decor view, so the content view must already be set. unbind runs once
 * and throws on a second call.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class ClearAccountNewActivity_ViewBinding implements Unbinder {
  public ClearAccountNewActivity target;

  public View viewTvClearAccount;

  public View viewIvBack;

  @UiThread
  public ClearAccountNewActivity_ViewBinding(ClearAccountNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearAccountNewActivity_ViewBinding(final ClearAccountNewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or is the wrong class, so a layout without
    // these views fails during binding.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    // tv_clear_account gets a click listener only and has no field on the activity. Its debounced
    // listener collapses quick double taps into a single delete request.
    view = Utils.findRequiredView(source, R.id.tv_clear_account, "method 'onViewClicked'");
    viewTvClearAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    ClearAccountNewActivity target = this.target;
    // target is nulled before cleanup, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    viewTvClearAccount.setOnClickListener(null);
    viewTvClearAccount = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
