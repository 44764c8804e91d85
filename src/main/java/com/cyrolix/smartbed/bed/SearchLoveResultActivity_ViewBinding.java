/*
 * Connects SearchLoveResultActivity's five view fields and its onViewClicked handler to views
 * found under a root view, and clears them again in unbind. A missing id, or a view of the wrong
 * type, makes the lookup throw IllegalStateException naming the field or method. The back button
 * and the request button each get a debouncing listener that calls onViewClicked. Both are kept so
 * unbind can detach them, and a second unbind call throws.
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

public class SearchLoveResultActivity_ViewBinding implements Unbinder {
  public SearchLoveResultActivity target;

  public View viewIvBack;

  public View viewRequestCare;

  @UiThread
  public SearchLoveResultActivity_ViewBinding(SearchLoveResultActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLoveResultActivity_ViewBinding(final SearchLoveResultActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    // The back button and the request button are click targets only, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_request_care, "method 'onViewClicked'");
    viewRequestCare = view;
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
    SearchLoveResultActivity target = this.target;
    // target is nulled right after this check, so only the first unbind proceeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.img_head = null;
    target.tv_account = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRequestCare.setOnClickListener(null);
    viewRequestCare = null;
  }
}
