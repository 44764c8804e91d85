/*
 * Binds the status-bar placeholder and the row layouts of SleepInfoActivity into its fields, and
 * wires the back button to onViewClicked through a debounced listener. Each lookup runs against a
 * root view and fails fast if an id is missing or of the wrong type, so after binding every row
 * field the activity reads is non-null. unbind reverses this by nulling each field and detaching
 * the listener, and may be called only once.
 */
package com.cyrolix.smartbed.report;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class SleepInfoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings were already cleared.
   */
  public SleepInfoActivity target;

  /**
   * Holds the back button, which has no activity field, so unbind can remove its listener.
   */
  public View backView;

  @UiThread
  public SleepInfoActivity_ViewBinding(SleepInfoActivity target) {
    // Uses the window's decor view as root, so the content layout must be inflated before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepInfoActivity_ViewBinding(final SleepInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the AsType calls below also throw when the
    // view is not a LinearLayout, so a layout edit that removes or retypes a row surfaces here
    // rather than as a null in the activity.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.ll0 = Utils.findRequiredViewAsType(source, R.id.ll0, "field 'll0'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
    target.ll6 = Utils.findRequiredViewAsType(source, R.id.ll6, "field 'll6'", LinearLayout.class);
    target.ll7 = Utils.findRequiredViewAsType(source, R.id.ll7, "field 'll7'", LinearLayout.class);
    target.ll8 = Utils.findRequiredViewAsType(source, R.id.ll8, "field 'll8'", LinearLayout.class);
    target.ll9 = Utils.findRequiredViewAsType(source, R.id.ll9, "field 'll9'", LinearLayout.class);
    target.ll10 = Utils.findRequiredViewAsType(source, R.id.ll10, "field 'll10'", LinearLayout.class);
    target.ll11 = Utils.findRequiredViewAsType(source, R.id.ll11, "field 'll11'", LinearLayout.class);
    target.ll12 = Utils.findRequiredViewAsType(source, R.id.ll12, "field 'll12'", LinearLayout.class);
    target.ll13 = Utils.findRequiredViewAsType(source, R.id.ll13, "field 'll13'", LinearLayout.class);
    target.ll14 = Utils.findRequiredViewAsType(source, R.id.ll14, "field 'll14'", LinearLayout.class);
    target.ll15 = Utils.findRequiredViewAsType(source, R.id.ll15, "field 'll15'", LinearLayout.class);
    target.ll16 = Utils.findRequiredViewAsType(source, R.id.ll16, "field 'll16'", LinearLayout.class);
    target.ll17 = Utils.findRequiredViewAsType(source, R.id.ll17, "field 'll17'", LinearLayout.class);
    target.ll18 = Utils.findRequiredViewAsType(source, R.id.ll18, "field 'll18'", LinearLayout.class);
    target.ll19 = Utils.findRequiredViewAsType(source, R.id.ll19, "field 'll19'", LinearLayout.class);
    target.ll20 = Utils.findRequiredViewAsType(source, R.id.ll20, "field 'll20'", LinearLayout.class);
    target.ll21 = Utils.findRequiredViewAsType(source, R.id.ll21, "field 'll21'", LinearLayout.class);
    target.ll22 = Utils.findRequiredViewAsType(source, R.id.ll22, "field 'll22'", LinearLayout.class);
    target.ll23 = Utils.findRequiredViewAsType(source, R.id.ll23, "field 'll23'", LinearLayout.class);
    target.ll24 = Utils.findRequiredViewAsType(source, R.id.ll24, "field 'll24'", LinearLayout.class);
    target.ll25 = Utils.findRequiredViewAsType(source, R.id.ll25, "field 'll25'", LinearLayout.class);
    target.ll26 = Utils.findRequiredViewAsType(source, R.id.ll26, "field 'll26'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it after
    // a handled click, so a rapid double tap finishes the activity once.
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
    SleepInfoActivity target = this.target;
    // Throws on a second call, so unbind must match exactly one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the bound layout.
    target.mFakeStatusBar = null;
    target.ll0 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll6 = null;
    target.ll7 = null;
    target.ll8 = null;
    target.ll9 = null;
    target.ll10 = null;
    target.ll11 = null;
    target.ll12 = null;
    target.ll13 = null;
    target.ll14 = null;
    target.ll15 = null;
    target.ll16 = null;
    target.ll17 = null;
    target.ll18 = null;
    target.ll19 = null;
    target.ll20 = null;
    target.ll21 = null;
    target.ll22 = null;
    target.ll23 = null;
    target.ll24 = null;
    target.ll25 = null;
    target.ll26 = null;

    // The anonymous listener captures target, so it is detached through backView to stop the view
    // from keeping the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
