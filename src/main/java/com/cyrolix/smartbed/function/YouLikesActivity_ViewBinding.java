/*
 * Binds YouLikesActivity's top bar, tab indicator and pager by id, and routes the back icon to
 * onViewClicked. Lookups throw when a view is absent or of the wrong type. unbind nulls the
 * fields, detaches the listener, and throws on a second call.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class YouLikesActivity_ViewBinding implements Unbinder {
  public YouLikesActivity target;

  public View backView;

  @UiThread
  public YouLikesActivity_ViewBinding(YouLikesActivity target) {
    // Defaults the search root to the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YouLikesActivity_ViewBinding(final YouLikesActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    // The view must be an NViewPager, since findRequiredViewAsType checks its class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // Debouncing drops rapid repeat taps, so a double tap finishes the activity only once.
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
    YouLikesActivity target = this.target;
    // target is nulled before the fields, so any later unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.magicIndicator = null;
    target.mViewPager = null;

    // Detaching the listener drops its captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
