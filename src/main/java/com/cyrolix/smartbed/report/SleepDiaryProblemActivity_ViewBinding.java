/*
 * Binds SleepDiaryProblemActivity's status-bar placeholder and wires its back button to
 * onViewClicked through a debounced listener; unbind clears the field and detaches the listener,
 * and may run only once.
 */
package com.cyrolix.smartbed.report;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class SleepDiaryProblemActivity_ViewBinding implements Unbinder {
  public SleepDiaryProblemActivity target;

  public View backView;

  @UiThread
  public SleepDiaryProblemActivity_ViewBinding(SleepDiaryProblemActivity target) {
    // Searches from the decor view, so the layout must be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepDiaryProblemActivity_ViewBinding(final SleepDiaryProblemActivity target, View source) {
    this.target = target;

    View view;
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    // Throws if ivBack is missing; the view has no activity field, so only backView holds it for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    backView = view;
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
    SleepDiaryProblemActivity target = this.target;
    // Because target is cleared on the first call, a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeStatusBar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
