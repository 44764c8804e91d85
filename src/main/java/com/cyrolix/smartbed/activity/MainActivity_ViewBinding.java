/*
 * Binds MainActivity's fake status bar, tab bar, view pager and remote tab to its fields, and
 * sends clicks on four tab views to target.onViewClicked. It keeps the four clicked views so that
 * unbind can remove their listeners and drop every reference, which lets the activity be
 * collected. unbind may run only once.
 */
package com.cyrolix.smartbed.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.widget.NViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View remoteView;

  public View shuibaView;

  public View mineView;

  public View reportView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so every bound id must exist in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that names the field when the id is
    // missing, so a layout mismatch shows up at bind time rather than as a later null.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'tabBar'", LinearLayout.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", NViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_remote, "field 'll_remote' and method 'onViewClicked'");
    target.ll_remote = Utils.castView(view, R.id.ll_remote, "field 'll_remote'", LinearLayout.class);
    remoteView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // re-enabled, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shuiba, "method 'onViewClicked'");
    shuibaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'onViewClicked'");
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report, "method 'onViewClicked'");
    reportView = view;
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
    MainActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tabBar = null;
    target.vpMain = null;
    target.ll_remote = null;

    remoteView.setOnClickListener(null);
    remoteView = null;
    shuibaView.setOnClickListener(null);
    shuibaView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
