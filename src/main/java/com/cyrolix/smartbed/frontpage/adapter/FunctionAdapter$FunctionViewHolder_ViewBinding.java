/*
 * Finds the item row's description ImageView and label TextView by id and stores them on the
 * holder. On unbind it drops both references and the target.
 */
package com.cyrolix.smartbed.frontpage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class FunctionAdapter$FunctionViewHolder_ViewBinding implements Unbinder {
  public FunctionAdapter.FunctionViewHolder target;

  @UiThread
  public FunctionAdapter$FunctionViewHolder_ViewBinding(FunctionAdapter.FunctionViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so
    // item_function must contain both views.
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.function_desc, "field 'mDesc'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.function_text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionAdapter.FunctionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;
    target.mText = null;
  }
}
