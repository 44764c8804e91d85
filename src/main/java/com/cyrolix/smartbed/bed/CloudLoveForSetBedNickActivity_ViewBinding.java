/*
 * Wires the activity's views and click handlers for ButterKnife. The constructor looks up each id
 * in source and fails with the quoted field name if a view is absent or of the wrong type. It
 * stores each view on the activity and routes every clickable view to onViewClicked through a
 * debouncing listener. unbind clears the activity's view fields and detaches each listener it set,
 * and can succeed only once.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class CloudLoveForSetBedNickActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. unbind sets it to null, which also marks the binding as cleared.
   */
  public CloudLoveForSetBedNickActivity target;

  /**
   * Clickable views are kept in these fields so unbind can detach their listeners.
   */
  public View viewImgClose;

  public View viewLlLeft2;

  public View viewLlRight2;

  public View viewTvNick0;

  public View viewTvNick1;

  public View viewTvNick2;

  public View viewTvNick3;

  public View viewTvNick4;

  public View viewTvNick5;

  public View viewTvSave;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public CloudLoveForSetBedNickActivity_ViewBinding(CloudLoveForSetBedNickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudLoveForSetBedNickActivity_ViewBinding(CloudLoveForSetBedNickActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing, so every id
    // bound here must exist in the layout.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // A clickable view is looked up once, then cast for the activity field and reused for the
    // listener.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'onViewClicked'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    this.viewImgClose = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSide = Utils.findRequiredViewAsType(source, R.id.ivSide, "field 'ivSide'", ImageView.class);
    target.llSingle = Utils.findRequiredViewAsType(source, R.id.llSingle, "field 'llSingle'", LinearLayout.class);
    target.llDouble2 = Utils.findRequiredViewAsType(source, R.id.llDouble2, "field 'llDouble2'", LinearLayout.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.llLeft, "field 'llLeft'", LinearLayout.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.llRight, "field 'llRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.llLeft2, "field 'llLeft2' and method 'onViewClicked'");
    // llLeft2 is declared as a plain View on the activity, so no cast is needed.
    target.llLeft2 = view;
    this.viewLlLeft2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llRight2, "field 'llRight2' and method 'onViewClicked'");
    target.llRight2 = view;
    this.viewLlRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvNick0, "field 'tvNick0' and method 'onViewClicked'");
    target.tvNick0 = Utils.castView(view, R.id.tvNick0, "field 'tvNick0'", TextView.class);
    this.viewTvNick0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNick1, "field 'tvNick1' and method 'onViewClicked'");
    target.tvNick1 = Utils.castView(view, R.id.tvNick1, "field 'tvNick1'", TextView.class);
    this.viewTvNick1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNick2, "field 'tvNick2' and method 'onViewClicked'");
    target.tvNick2 = Utils.castView(view, R.id.tvNick2, "field 'tvNick2'", TextView.class);
    this.viewTvNick2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNick3, "field 'tvNick3' and method 'onViewClicked'");
    target.tvNick3 = Utils.castView(view, R.id.tvNick3, "field 'tvNick3'", TextView.class);
    this.viewTvNick3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNick4, "field 'tvNick4' and method 'onViewClicked'");
    target.tvNick4 = Utils.castView(view, R.id.tvNick4, "field 'tvNick4'", TextView.class);
    this.viewTvNick4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNick5, "field 'tvNick5' and method 'onViewClicked'");
    target.tvNick5 = Utils.castView(view, R.id.tvNick5, "field 'tvNick5'", TextView.class);
    this.viewTvNick5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etNick = Utils.findRequiredViewAsType(source, R.id.etNick, "field 'etNick'", EditText.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.ivChoose, "field 'ivChoose'", ImageView.class);
    target.ivChooseLeft = Utils.findRequiredViewAsType(source, R.id.ivChooseLeft, "field 'ivChooseLeft'", ImageView.class);
    target.ivChooseRight = Utils.findRequiredViewAsType(source, R.id.ivChooseRight, "field 'ivChooseRight'", ImageView.class);
    // tvSave is bound only for its click handler and has no activity field, so viewTvSave is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onViewClicked'");
    this.viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException instead of clearing anything twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CloudLoveForSetBedNickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeat call fails the check above.
    this.target = null;

    // The activity stops holding these views after unbinding.
    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.iv_back = null;
    target.img_close = null;
    target.ivSide = null;
    target.llSingle = null;
    target.llDouble2 = null;
    target.llLeft = null;
    target.llRight = null;
    target.llLeft2 = null;
    target.llRight2 = null;
    target.tvLeft = null;
    target.ivLeft = null;
    target.tvRight = null;
    target.ivRight = null;
    target.tvNick0 = null;
    target.tvNick1 = null;
    target.tvNick2 = null;
    target.tvNick3 = null;
    target.tvNick4 = null;
    target.tvNick5 = null;
    target.etNick = null;
    target.ivChoose = null;
    target.ivChooseLeft = null;
    target.ivChooseRight = null;

    // Each listener is detached so the views no longer call back into the activity.
    this.viewImgClose.setOnClickListener(null);
    this.viewImgClose = null;
    this.viewLlLeft2.setOnClickListener(null);
    this.viewLlLeft2 = null;
    this.viewLlRight2.setOnClickListener(null);
    this.viewLlRight2 = null;
    this.viewTvNick0.setOnClickListener(null);
    this.viewTvNick0 = null;
    this.viewTvNick1.setOnClickListener(null);
    this.viewTvNick1 = null;
    this.viewTvNick2.setOnClickListener(null);
    this.viewTvNick2 = null;
    this.viewTvNick3.setOnClickListener(null);
    this.viewTvNick3 = null;
    this.viewTvNick4.setOnClickListener(null);
    this.viewTvNick4 = null;
    this.viewTvNick5.setOnClickListener(null);
    this.viewTvNick5 = null;
    this.viewTvSave.setOnClickListener(null);
    this.viewTvSave = null;
  }
}
