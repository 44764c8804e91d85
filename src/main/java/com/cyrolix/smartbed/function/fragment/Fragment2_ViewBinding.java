/*
 * Binds recyclerView on the given fragment from the source view by id, and drops it on unbind.
 */
package com.cyrolix.smartbed.function.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class Fragment2_ViewBinding implements Unbinder {
  public Fragment2 target;

  @UiThread
  public Fragment2_ViewBinding(Fragment2 target, View source) {
    this.target = target;

    // This is a required binding: it throws if the id is missing or the view is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment2 target = this.target;
    // Because target is nulled before the field, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
