/*
 * Wires BiologicalAgeEditeActivity to its layout in ButterKnife's generated-binding form. The
 * constructor looks up each view by id under the given root, which is the window's decor view by
 * default. It stores each view in the activity's public fields and attaches click listeners that
 * forward to onViewClicked. The four clickable views are also kept here so unbind can detach their
 * listeners and clear every field it set; unbind works only once.
 */
package com.cyrolix.smartbed.function;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class BiologicalAgeEditeActivity_ViewBinding implements Unbinder {
  public BiologicalAgeEditeActivity target;

  /**
   * Held only so unbind can remove the click listener; the girl, boy, back and submit views are
   * the four that get listeners.
   */
  public View girlView;

  public View boyView;

  public View backView;

  public View submitView;

  @UiThread
  public BiologicalAgeEditeActivity_ViewBinding(BiologicalAgeEditeActivity target) {
    // Uses the activity's decor view as the search root, so every bound id must be present in the
    // window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BiologicalAgeEditeActivity_ViewBinding(final BiologicalAgeEditeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field or method
    // in that error.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    // ll_girl is both a field and a click target, so it is fetched once, cast, kept in girlView
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_girl, "field 'll_girl' and method 'onViewClicked'");
    target.ll_girl = Utils.castView(view, R.id.ll_girl, "field 'll_girl'", LinearLayout.class);
    girlView = view;
    // ButterKnife's debouncing listener drops repeated clicks that come in quick succession.
    // doClick passes the view on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.img_girl = Utils.findRequiredViewAsType(source, R.id.img_girl, "field 'img_girl'", ImageView.class);
    target.tv_girl = Utils.findRequiredViewAsType(source, R.id.tv_girl, "field 'tv_girl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_boy, "field 'll_boy' and method 'onViewClicked'");
    target.ll_boy = Utils.castView(view, R.id.ll_boy, "field 'll_boy'", LinearLayout.class);
    boyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.img_boy = Utils.findRequiredViewAsType(source, R.id.img_boy, "field 'img_boy'", ImageView.class);
    target.tv_boy = Utils.findRequiredViewAsType(source, R.id.tv_boy, "field 'tv_boy'", TextView.class);
    target.et_other = Utils.findRequiredViewAsType(source, R.id.et_other, "field 'et_other'", EditText.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ll_birthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'll_birthday'", LinearLayout.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // iv_back and tv_submit have no fields, only the click method, so they are stored only in
    // backView and submitView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears target first so a second call throws, then nulls each bound field and detaches all four
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    BiologicalAgeEditeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;
    target.base_top_bar = null;
    target.ll_girl = null;
    target.img_girl = null;
    target.tv_girl = null;
    target.ll_boy = null;
    target.img_boy = null;
    target.tv_boy = null;
    target.et_other = null;
    target.tv_title = null;
    target.scrollView = null;
    target.ll_birthday = null;
    target.tv_birthday = null;
    target.recyclerView = null;

    girlView.setOnClickListener(null);
    girlView = null;
    boyView.setOnClickListener(null);
    boyView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
