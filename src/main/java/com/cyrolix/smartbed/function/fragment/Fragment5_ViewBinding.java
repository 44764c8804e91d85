/*
 * Wires the fragment's recyclerView to the view with that id on construction and clears it on
 * unbind.
 */
package com.cyrolix.smartbed.function.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class Fragment5_ViewBinding implements Unbinder {
  public Fragment5 target;

  @UiThread
  public Fragment5_ViewBinding(Fragment5 target, View source) {
    this.target = target;

    // This binding is required: it throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment5 target = this.target;
    // Nulling target first makes a second unbind throw rather than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
