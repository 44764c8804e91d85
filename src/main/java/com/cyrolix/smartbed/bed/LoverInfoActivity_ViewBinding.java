/*
 * Connects a LoverInfoActivity to its layout. The constructor finds each required view under the
 * source root and stores ten of them in the activity's fields. It attaches debounced listeners to
 * four clickable views, and every listener calls onViewClicked. The clickable views are also kept
 * in this object's own fields so that unbind can detach their listeners. unbind clears the
 * activity's fields and these listeners, and it can succeed only once.
 */
package com.cyrolix.smartbed.bed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class LoverInfoActivity_ViewBinding implements Unbinder {
  public LoverInfoActivity target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners.
   */
  public View loveTaView;

  public View backView;

  public View setMarkView;

  public View deleteView;

  @UiThread
  public LoverInfoActivity_ViewBinding(LoverInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoverInfoActivity_ViewBinding(final LoverInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each quoted description names the field or method in the error that is thrown when the id is
    // missing from the layout.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    target.img_big_head = Utils.findRequiredViewAsType(source, R.id.img_big_head, "field 'img_big_head'", ImageView.class);
    target.img_small_head = Utils.findRequiredViewAsType(source, R.id.img_small_head, "field 'img_small_head'", ImageView.class);
    target.tv_delete_care = Utils.findRequiredViewAsType(source, R.id.tv_delete_care, "field 'tv_delete_care'", TextView.class);
    // ll_love_TA is both a field and a click target. It is found once, castView checks that it is
    // a LinearLayout, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_love_TA, "field 'll_love_TA' and method 'onViewClicked'");
    target.ll_love_TA = Utils.castView(view, R.id.ll_love_TA, "field 'll_love_TA'", LinearLayout.class);
    loveTaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tvNick, "field 'tvNick'", TextView.class);
    target.tvBedInfo = Utils.findRequiredViewAsType(source, R.id.tvBedInfo, "field 'tvBedInfo'", TextView.class);
    target.tvCareId = Utils.findRequiredViewAsType(source, R.id.tvCareId, "field 'tvCareId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_mark, "method 'onViewClicked'");
    setMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
    deleteView = view;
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
    LoverInfoActivity target = this.target;
    // target is nulled before the fields are cleared, so a second call fails at once with
    // IllegalStateException instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.base_top_bar = null;
    target.img_big_head = null;
    target.img_small_head = null;
    target.tv_delete_care = null;
    target.ll_love_TA = null;
    target.tvNick = null;
    target.tvBedInfo = null;
    target.tvCareId = null;

    // Setting each listener to null drops the anonymous listener's reference to the activity.
    loveTaView.setOnClickListener(null);
    loveTaView = null;
    backView.setOnClickListener(null);
    backView = null;
    setMarkView.setOnClickListener(null);
    setMarkView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
