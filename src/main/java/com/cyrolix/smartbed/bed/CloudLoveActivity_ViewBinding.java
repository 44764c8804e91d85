/*
 * Binds CloudLoveActivity's layout views into its public fields and routes clicks on six views to
 * its onViewClicked. The constructor must run on the UI thread after the layout is set, because
 * every lookup is required and fails with the quoted field or method description if its id is
 * absent. Clickable views are kept in fields so unbind can detach their listeners. unbind clears
 * the activity's fields and the listeners once; a second call throws IllegalStateException.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class CloudLoveActivity_ViewBinding implements Unbinder {
  public CloudLoveActivity target;

  public View imgRightView;

  public View rlTabBedView;

  public View rlTabAccountView;

  public View tvAccountAddView;

  public View ivBackView;

  public View redPointView;

  @UiThread
  public CloudLoveActivity_ViewBinding(CloudLoveActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudLoveActivity_ViewBinding(final CloudLoveActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.rl_care = Utils.findRequiredViewAsType(source, R.id.rl_care, "field 'rl_care'", RecyclerView.class);
    // A view that has both a field and a click handler is found once, cast to the field type,
    // stored for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.img_right, "field 'img_right' and method 'onViewClicked'");
    target.img_right = Utils.castView(view, R.id.img_right, "field 'img_right'", ImageView.class);
    imgRightView = view;
    // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_bed, "field 'rl_tab_bed' and method 'onViewClicked'");
    target.rl_tab_bed = Utils.castView(view, R.id.rl_tab_bed, "field 'rl_tab_bed'", RelativeLayout.class);
    rlTabBedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tab_account, "field 'rl_tab_account' and method 'onViewClicked'");
    target.rl_tab_account = Utils.castView(view, R.id.rl_tab_account, "field 'rl_tab_account'", RelativeLayout.class);
    rlTabAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_add, "field 'tv_account_add' and method 'onViewClicked'");
    target.tv_account_add = Utils.castView(view, R.id.tv_account_add, "field 'tv_account_add'", TextView.class);
    tvAccountAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sv_none = Utils.findRequiredViewAsType(source, R.id.sv_none, "field 'sv_none'", ScrollView.class);
    target.sv_way = Utils.findRequiredViewAsType(source, R.id.sv_way, "field 'sv_way'", HorizontalScrollView.class);
    target.cl_account = Utils.findRequiredViewAsType(source, R.id.cl_account, "field 'cl_account'", ConstraintLayout.class);
    target.cl_bed = Utils.findRequiredViewAsType(source, R.id.cl_bed, "field 'cl_bed'", ConstraintLayout.class);
    target.tvBed = Utils.findRequiredViewAsType(source, R.id.tvBed, "field 'tvBed'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    // iv_back and img_red_point get only a click listener here; the activity has no bound field
    // for them and looks up img_red_point itself in initView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_red_point, "method 'onViewClicked'");
    redPointView = view;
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
    CloudLoveActivity target = this.target;
    // Clearing target first makes any later unbind fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the bound fields so the activity no longer holds these views.
    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.rl_care = null;
    target.img_right = null;
    target.rl_tab_bed = null;
    target.rl_tab_account = null;
    target.tv_account_add = null;
    target.sv_none = null;
    target.sv_way = null;
    target.cl_account = null;
    target.cl_bed = null;
    target.tvBed = null;
    target.tvAccount = null;

    // Removing each listener drops the listener's reference back to the activity.
    imgRightView.setOnClickListener(null);
    imgRightView = null;
    rlTabBedView.setOnClickListener(null);
    rlTabBedView = null;
    rlTabAccountView.setOnClickListener(null);
    rlTabAccountView = null;
    tvAccountAddView.setOnClickListener(null);
    tvAccountAddView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    redPointView.setOnClickListener(null);
    redPointView = null;
  }
}
