/*
 * Connects a LoveBedRemoteActivity to its layout. The constructor finds the fake status bar, the
 * top bar and the title view and stores them in the activity's fields. It also sends taps on the
 * back icon to the activity's onViewClicked. unbind undoes this, and it can succeed only once per
 * binding.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class LoveBedRemoteActivity_ViewBinding implements Unbinder {
  public LoveBedRemoteActivity target;

  public View backView;

  @UiThread
  public LoveBedRemoteActivity_ViewBinding(LoveBedRemoteActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoveBedRemoteActivity_ViewBinding(LoveBedRemoteActivity target, View source) {
    this.target = target;

    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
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
    LoveBedRemoteActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.tv_title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
