package com.cyrolix.smartbed.function.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class Fragment5_ViewBinding implements Unbinder {
  private Fragment5 target;

  /**
   * Must run on the UI thread. The lookup fails when the layout has no RecyclerView with this id.
   */
  @UiThread
  public Fragment5_ViewBinding(Fragment5 target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind throws.
    this.target = null;

    target.recyclerView = null;
  }
}
