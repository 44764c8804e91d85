/*
 * Binds the views of a ChangePasswordActivity layout (login name, code, error texts and action
 * buttons) into the activity's fields. Taps on tvConfirm, imgClear, tvGetCode, tvRegin and iv_back
 * all go to one onViewClicked method on the activity, which tells them apart by id. The five view*
 * fields keep those clickable views so unbind can take their listeners off after the activity's
 * fields are nulled. Build once and unbind once: a repeated unbind throws.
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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is caught.
   */
  public ChangePasswordActivity target;

  public View viewTvConfirm;

  public View viewImgClear;

  public View viewTvGetCode;

  public View viewTvRegin;

  public View viewIvBack;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Resolves views against the decor view, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup throws if its id is absent or, for the typed ones, is the wrong class.
    // A layout that drops any of these views fails as soon as binding runs.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // castView reuses the view already found for the click wiring, so tvConfirm is looked up once
    // but serves both as a field and as a click source.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    // The debounced listener forwards the tapped view, so onViewClicked can branch on its id. The
    // other four click listeners below follow the same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etLoginName = Utils.findRequiredViewAsType(source, R.id.etLoginName, "field 'etLoginName'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imgClear, "field 'imgClear' and method 'onViewClicked'");
    target.imgClear = Utils.castView(view, R.id.imgClear, "field 'imgClear'", ImageView.class);
    viewImgClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgSanjiao and the two error texts are field-only, so no listener is attached to them and
    // unbind only nulls them.
    target.imgSanjiao = Utils.findRequiredViewAsType(source, R.id.imgSanjiao, "field 'imgSanjiao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegin, "field 'tvRegin' and method 'onViewClicked'");
    target.tvRegin = Utils.castView(view, R.id.tvRegin, "field 'tvRegin'", TextView.class);
    viewTvRegin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNameError = Utils.findRequiredViewAsType(source, R.id.tvNameError, "field 'tvNameError'", TextView.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tvCodeError, "field 'tvCodeError'", TextView.class);
    // iv_back is wired for clicks only and is never stored on the activity.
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
    ChangePasswordActivity target = this.target;
    // target is cleared first, so a second unbind throws here rather than nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.scrollView = null;
    target.tvConfirm = null;
    target.etLoginName = null;
    target.etCode = null;
    target.imgClear = null;
    target.imgSanjiao = null;
    target.tvGetCode = null;
    target.tvRegin = null;
    target.tvNameError = null;
    target.tvCodeError = null;

    // Removing each listener breaks the reference from the view to the listener, which captures
    // the activity.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewImgClear.setOnClickListener(null);
    viewImgClear = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvRegin.setOnClickListener(null);
    viewTvRegin = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
