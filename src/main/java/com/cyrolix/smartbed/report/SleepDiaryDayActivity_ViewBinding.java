/*
 * Looks up views by resource id under a root view, stores them in fields of SleepDiaryDayActivity,
 * and sends clicks on seven of them to the activity's onViewClicked. The constructor does all the
 * lookups and attaches the click listeners. Views that take clicks are also kept in this object's
 * own fields, so unbind can later detach their listeners. unbind clears the activity's fields
 * first, then removes and drops each listener. It may run only once per binding.
 */
package com.cyrolix.smartbed.report;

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

public class SleepDiaryDayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity while bindings are live. unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  public SleepDiaryDayActivity activity;
  /**
   * This field and the six after it hold the views with click listeners. They are set in the
   * constructor and exist only so unbind can remove those listeners and release the views.
   */
  public View submitView;
  public View fatigueAgreeView;
  public View fatigueDisagreeView;
  public View recoverAgreeView;
  public View recoverDisagreeView;
  public View backView;
  public View problemView;

  @UiThread
  public SleepDiaryDayActivity_ViewBinding(SleepDiaryDayActivity activity) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    // Call this after the activity's content view is set, or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SleepDiaryDayActivity_ViewBinding(final SleepDiaryDayActivity activity, View source) {
    this.activity = activity;

    // Butterknife's findRequiredView throws an IllegalStateException when the id is absent. The
    // description string names the field in that message, so a missing view fails here rather than
    // later as a null field.
    activity.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    activity.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    activity.ll_currentMonth = Utils.findRequiredViewAsType(source, R.id.ll_currentMonth, "field 'll_currentMonth'", LinearLayout.class);
    // One lookup serves both the tv_submite field and the click listener. castView then checks
    // that the found view really is a TextView before it is assigned.
    View view = Utils.findRequiredView(source, R.id.tv_submite, "field 'tv_submite' and method 'onViewClicked'");
    activity.tv_submite = Utils.castView(view, R.id.tv_submite, "field 'tv_submite'", TextView.class);
    submitView = view;
    // Butterknife's DebouncingOnClickListener ignores a second click that arrives before the first
    // has been dispatched, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call this same method with the clicked view, so the activity must
        // tell the sources apart, for example by view id.
        activity.onViewClicked(v);
      }
    });
    activity.tv_fatigue_cause = Utils.findRequiredViewAsType(source, R.id.tv_fatigue_cause, "field 'tv_fatigue_cause'", TextView.class);
    activity.tv_fatigue_suggest = Utils.findRequiredViewAsType(source, R.id.tv_fatigue_suggest, "field 'tv_fatigue_suggest'", TextView.class);
    activity.tv_recover_cause = Utils.findRequiredViewAsType(source, R.id.tv_recover_cause, "field 'tv_recover_cause'", TextView.class);
    activity.tv_recover_suggest = Utils.findRequiredViewAsType(source, R.id.tv_recover_suggest, "field 'tv_recover_suggest'", TextView.class);
    activity.ll_diary_line = Utils.findRequiredViewAsType(source, R.id.ll_diary_line, "field 'll_diary_line'", LinearLayout.class);
    activity.ll_fatigue_cause_suggest = Utils.findRequiredViewAsType(source, R.id.ll_fatigue_cause_suggest, "field 'll_fatigue_cause_suggest'", LinearLayout.class);
    activity.rl_fatigue_layout = Utils.findRequiredViewAsType(source, R.id.rl_fatigue_layout, "field 'rl_fatigue_layout'", RelativeLayout.class);
    activity.ll_diary_line_2 = Utils.findRequiredViewAsType(source, R.id.ll_diary_line_2, "field 'll_diary_line_2'", LinearLayout.class);
    activity.ll_recover_cause_suggest = Utils.findRequiredViewAsType(source, R.id.ll_recover_cause_suggest, "field 'll_recover_cause_suggest'", LinearLayout.class);
    activity.rl_recover_layout = Utils.findRequiredViewAsType(source, R.id.rl_recover_layout, "field 'rl_recover_layout'", RelativeLayout.class);
    activity.rl_fatigue_degree = Utils.findRequiredViewAsType(source, R.id.rl_fatigue_degree, "field 'rl_fatigue_degree'", RelativeLayout.class);
    activity.tv_fatigue_degree = Utils.findRequiredViewAsType(source, R.id.tv_fatigue_degree, "field 'tv_fatigue_degree'", TextView.class);
    // The agree and disagree images for fatigue and for recovery follow the same pattern as the
    // submit view: look up, cast to ImageView, keep for unbind, attach a debounced click.
    View view0 = Utils.findRequiredView(source, R.id.img_fatigue_agree, "field 'img_fatigue_agree' and method 'onViewClicked'");
    activity.img_fatigue_agree = Utils.castView(view0, R.id.img_fatigue_agree, "field 'img_fatigue_agree'", ImageView.class);
    fatigueAgreeView = view0;
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    View view1 = Utils.findRequiredView(source, R.id.img_fatigue_disagree, "field 'img_fatigue_disagree' and method 'onViewClicked'");
    activity.img_fatigue_disagree = Utils.castView(view1, R.id.img_fatigue_disagree, "field 'img_fatigue_disagree'", ImageView.class);
    fatigueDisagreeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.rl_recover_degree = Utils.findRequiredViewAsType(source, R.id.rl_recover_degree, "field 'rl_recover_degree'", RelativeLayout.class);
    activity.tv_recover_degree = Utils.findRequiredViewAsType(source, R.id.tv_recover_degree, "field 'tv_recover_degree'", TextView.class);
    View view2 = Utils.findRequiredView(source, R.id.img_recover_agree, "field 'img_recover_agree' and method 'onViewClicked'");
    activity.img_recover_agree = Utils.castView(view2, R.id.img_recover_agree, "field 'img_recover_agree'", ImageView.class);
    recoverAgreeView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.img_recover_disagree, "field 'img_recover_disagree' and method 'onViewClicked'");
    activity.img_recover_disagree = Utils.castView(view3, R.id.img_recover_disagree, "field 'img_recover_disagree'", ImageView.class);
    recoverDisagreeView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.et_before_sleeping_habits_other = Utils.findRequiredViewAsType(source, R.id.et_before_sleeping_habits_other, "field 'et_before_sleeping_habits_other'", EditText.class);
    activity.et_body_status_other = Utils.findRequiredViewAsType(source, R.id.et_body_status_other, "field 'et_body_status_other'", EditText.class);
    activity.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
    // The field name differs from the resource id: the view with id BAlist goes into
    // BAlistRecycleView. The description string quotes the field name, so that is what an error
    // message shows.
    activity.BAlistRecycleView = Utils.findRequiredViewAsType(source, R.id.BAlist, "field 'BAlistRecycleView'", RecyclerView.class);
    activity.SleepRecycleView = Utils.findRequiredViewAsType(source, R.id.SleepRecycleView, "field 'SleepRecycleView'", RecyclerView.class);
    activity.bodyStateRecycleView = Utils.findRequiredViewAsType(source, R.id.bodyStateRecycleView, "field 'bodyStateRecycleView'", RecyclerView.class);
    // The back and problem views are not stored on the activity; only their click listeners are
    // attached. The local variable view is reused here because its earlier value is already saved
    // in submitView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_problem, "method 'onViewClicked'");
    problemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before any clearing, so a repeated unbind hits the
    // check and throws at once instead of clearing a second time.
    SleepDiaryDayActivity target = activity;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;

    // Nulling the activity's view fields releases its references to the layout after unbind.
    // Activity code that reads these fields afterwards gets null.
    target.mFakeStatusBar = null;
    target.tv_title = null;
    target.scrollView = null;
    target.ll_currentMonth = null;
    target.tv_submite = null;
    target.tv_fatigue_cause = null;
    target.tv_fatigue_suggest = null;
    target.tv_recover_cause = null;
    target.tv_recover_suggest = null;
    target.ll_diary_line = null;
    target.ll_fatigue_cause_suggest = null;
    target.rl_fatigue_layout = null;
    target.ll_diary_line_2 = null;
    target.ll_recover_cause_suggest = null;
    target.rl_recover_layout = null;
    target.rl_fatigue_degree = null;
    target.tv_fatigue_degree = null;
    target.img_fatigue_agree = null;
    target.img_fatigue_disagree = null;
    target.rl_recover_degree = null;
    target.tv_recover_degree = null;
    target.img_recover_agree = null;
    target.img_recover_disagree = null;
    target.et_before_sleeping_habits_other = null;
    target.et_body_status_other = null;
    target.base_top_bar = null;
    target.BAlistRecycleView = null;
    target.SleepRecycleView = null;
    target.bodyStateRecycleView = null;

    // Each listener field is dereferenced without a null check. This holds because the constructor
    // either set all seven or threw before returning. Removing the listeners drops the references
    // they hold to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    fatigueAgreeView.setOnClickListener(null);
    fatigueAgreeView = null;
    fatigueDisagreeView.setOnClickListener(null);
    fatigueDisagreeView = null;
    recoverAgreeView.setOnClickListener(null);
    recoverAgreeView = null;
    recoverDisagreeView.setOnClickListener(null);
    recoverDisagreeView = null;
    backView.setOnClickListener(null);
    backView = null;
    problemView.setOnClickListener(null);
    problemView = null;
  }
}
