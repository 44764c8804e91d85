/*
 * Binds BiologicalAgeListActivity's views in ButterKnife's generated form. The constructor finds
 * five views by id under the given root, throwing if one is missing, and hooks the back arrow to
 * onViewClicked through a debouncing listener. unbind reverses this once by nulling the fields and
 * detaching the back listener; a second call throws.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class BiologicalAgeListActivity_ViewBinding implements Unbinder {
  public BiologicalAgeListActivity target;

  /**
   * Kept only so unbind can detach the back arrow's listener; the activity has no field for this
   * view.
   */
  public View backView;

  @UiThread
  public BiologicalAgeListActivity_ViewBinding(BiologicalAgeListActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BiologicalAgeListActivity_ViewBinding(final BiologicalAgeListActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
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
    BiologicalAgeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.tv_title = null;
    target.recyclerView = null;
    target.ll_nodata = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
