/*
 * Connects LoveMyFragment's recyclerView field to the view with id recyclerView in the given
 * layout, and clears the field again on unbind. findRequiredViewAsType fails if that view is
 * missing or is not a RecyclerView.
 */
package com.cyrolix.smartbed.bed.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class LoveMyFragment_ViewBinding implements Unbinder {
  public LoveMyFragment fragment;

  @UiThread
  public LoveMyFragment_ViewBinding(LoveMyFragment fragment, View source) {
    this.fragment = fragment;

    // Required fields
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveMyFragment fragment = this.fragment;
    // A second unbind throws, because the first one already cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Required fields
    fragment.recyclerView = null;
  }
}
