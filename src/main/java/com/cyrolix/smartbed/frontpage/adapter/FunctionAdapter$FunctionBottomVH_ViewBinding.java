/*
 * Stores the bottom row's sort TextView on its holder when the row is inflated, and clears that
 * reference again on unbind.
 */
package com.cyrolix.smartbed.frontpage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class FunctionAdapter$FunctionBottomVH_ViewBinding implements Unbinder {
  public FunctionAdapter.FunctionBottomVH target;

  @UiThread
  public FunctionAdapter$FunctionBottomVH_ViewBinding(FunctionAdapter.FunctionBottomVH target,
      View source) {
    this.target = target;

    target.functionSort = Utils.findRequiredViewAsType(source, R.id.function_sort, "field 'functionSort'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionAdapter.FunctionBottomVH target = this.target;
    // The target is set to null on the first unbind, so a second unbind on the same binding
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.functionSort = null;
  }
}
