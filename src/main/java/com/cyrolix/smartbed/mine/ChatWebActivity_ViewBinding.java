/*
 * Binds five views of the ChatWebActivity layout into its fields and attaches no listeners. The
 * activity wires iv_back's click itself. The one-argument constructor searches the decor view, so
 * it needs the content view to be set first. unbind nulls the fields once and throws if called
 * again.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class ChatWebActivity_ViewBinding implements Unbinder {
  public ChatWebActivity target;

  @UiThread
  public ChatWebActivity_ViewBinding(ChatWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatWebActivity_ViewBinding(ChatWebActivity target, View source) {
    // Each lookup below throws if its id is missing or is the wrong view class, so a layout change
    // surfaces at bind time.
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLinearLayout'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'rightImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatWebActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.base_top_bar = null;
    target.mLinearLayout = null;
    target.iv_back = null;
    target.rightImg = null;
  }
}
