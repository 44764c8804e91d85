/*
 * Binds SleepFragment's layout with ButterKnife. Nine views are looked up and stored on the
 * target, including a CircleProgress and a RecyclerView. Three further views only get a
 * DebouncingOnClickListener that forwards to target.onViewClicked. Those three are held in this
 * object, not on the fragment, so that unbind can remove their listeners. unbind clears the
 * fragment's fields and the listeners once; a second call throws.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.util.ui.CircleProgress;

public class SleepFragment_ViewBinding implements Unbinder {
  public SleepFragment target;

  /**
   * None of the three clickable views has a field on the target, so these references are the only
   * way unbind can reach them.
   */
  public View progressRelaView;

  public View disclaimersView;

  public View qrcodeScanView;

  @UiThread
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source, and typed lookups also throw on a wrong
    // view class.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_ask = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tv_ask'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tvGrade, "field 'tvGrade'", TextView.class);
    target.gradeDesc = Utils.findRequiredViewAsType(source, R.id.grade_desc, "field 'gradeDesc'", TextView.class);
    target.circleProgress = Utils.findRequiredViewAsType(source, R.id.cpGrade, "field 'circleProgress'", CircleProgress.class);
    target.tvSleepInfo = Utils.findRequiredViewAsType(source, R.id.tvSleepInfo, "field 'tvSleepInfo'", TextView.class);
    target.ll_load = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'll_load'", LinearLayout.class);
    target.iv_load = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'iv_load'", ImageView.class);
    target.functionRecy = Utils.findRequiredViewAsType(source, R.id.function_recy, "field 'functionRecy'", RecyclerView.class);
    // Because the view is bound for its click only, the message names the method and nothing is
    // assigned to the target.
    view = Utils.findRequiredView(source, R.id.img_qrcode_scan, "method 'onViewClicked'");
    qrcodeScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same handler, which must branch on the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_rela, "method 'onViewClicked'");
    progressRelaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_disclaimers, "method 'onViewClicked'");
    disclaimersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is copied locally so its fields can still be cleared after this.target is set to
    // null.
    SleepFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_ask = null;
    target.tvGrade = null;
    target.gradeDesc = null;
    target.circleProgress = null;
    target.tvSleepInfo = null;
    target.ll_load = null;
    target.iv_load = null;
    target.functionRecy = null;

    // Clearing the listeners breaks the link from these views to the anonymous objects that hold
    // target.
    qrcodeScanView.setOnClickListener(null);
    qrcodeScanView = null;
    progressRelaView.setOnClickListener(null);
    progressRelaView = null;
    disclaimersView.setOnClickListener(null);
    disclaimersView = null;
  }
}
