/*
 * Binds the views of a ChangePasswordActivity2 layout into the activity's fields. Taps on ivPw2,
 * ivPw, tvConfirm and iv_back all go to the activity's single onViewClicked method, which has to
 * tell them apart by view id. The view* fields hold on to those four clickable views so unbind can
 * later detach their listeners. Each binder is built once and unbound once: a second unbind
 * throws.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.EditText;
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

public class ChangePasswordActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null here is how a repeated unbind is detected.
   */
  public ChangePasswordActivity2 target;

  public View viewIvPw;

  public View viewIvPw2;

  public View viewIvBack;

  public View viewTvConfirm;

  @UiThread
  public ChangePasswordActivity2_ViewBinding(ChangePasswordActivity2 target) {
    // Looks views up in the window's whole decor view, so setContentView must already have run or
    // every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity2_ViewBinding(final ChangePasswordActivity2 target, View source) {
    this.target = target;

    View view;
    // Each findRequired* call throws if the id is missing from source or, for the typed forms,
    // belongs to a view of another class. A layout that lacks any of these views therefore fails
    // at bind time, not on first use.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivPw2, "field 'ivPw2' and method 'onViewClicked'");
    target.ivPw2 = Utils.castView(view, R.id.ivPw2, "field 'ivPw2'", ImageView.class);
    viewIvPw2 = view;
    // All four debouncing listeners pass the tapped view along, so onViewClicked can switch on its
    // id. Rapid repeat taps are collapsed into one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPw, "field 'ivPw' and method 'onViewClicked'");
    target.ivPw = Utils.castView(view, R.id.ivPw, "field 'ivPw'", ImageView.class);
    viewIvPw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirm, "field 'etPasswordConfirm'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tvCodeErrorConfirm = Utils.findRequiredViewAsType(source, R.id.tvCodeErrorConfirm, "field 'tvCodeErrorConfirm'", TextView.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tvCodeError, "field 'tvCodeError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back gets a click listener only. The activity has no field for it, so unbind only
    // detaches its listener.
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
    ChangePasswordActivity2 target = this.target;
    // target is cleared before any view is touched, so a second call fails here instead of running
    // the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.scrollView = null;
    target.ivPw2 = null;
    target.ivPw = null;
    target.etPasswordConfirm = null;
    target.etPassword = null;
    target.tvCodeErrorConfirm = null;
    target.tvCodeError = null;
    target.tvConfirm = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which
    // reference the activity.
    viewIvPw2.setOnClickListener(null);
    viewIvPw2 = null;
    viewIvPw.setOnClickListener(null);
    viewIvPw = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
