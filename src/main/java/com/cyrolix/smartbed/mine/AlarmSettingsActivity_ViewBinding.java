/*
 * Connects the alarm settings screen to its layout: it looks up each view by id, stores the
 * widgets into the activity's fields and routes clicks on back, confirm and the seven day labels
 * to onViewClicked. Each clickable view is also kept here so unbind can detach its listener.
 * Binding happens once, in the constructor; unbind reverses it and may be called only once.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.cyrolix.smartbed.R;

public class AlarmSettingsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
     */
    public AlarmSettingsActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; iv_back has no activity
     * field, so viewBack is its only reference here.
     */
    public View viewSunday;
    public View viewConfirm;
    public View viewMonday;
    public View viewTuesday;
    public View viewWednesday;
    public View viewThursday;
    public View viewFriday;
    public View viewSaturday;
    public View viewBack;

    /**
     * Binds against the activity's window decor view, so each id is searched for in the whole
     * window's view tree.
     */
    @UiThread
    public AlarmSettingsActivity_ViewBinding(AlarmSettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call throws if the id is missing, using the quoted description to name
     * the field or method in the message; castView and findRequiredViewAsType also check the
     * view's type.
     */
    @UiThread
    public AlarmSettingsActivity_ViewBinding(final AlarmSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // tv_confirm is both a field and a click target, so one lookup serves both and the view is
        // also kept in viewConfirm.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
        target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        viewConfirm = view;
        // DebouncingOnClickListener passes a click to doClick, then ignores further clicks that
        // arrive before the main thread runs its queued re-enable, filtering repeated clicks
        // delivered in the same burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settingupalarm_sunday, "field 'tv_settingupalarm_sunday' and method 'onViewClicked'");
        target.tv_settingupalarm_sunday = Utils.castView(view, R.id.tv_settingupalarm_sunday, "field 'tv_settingupalarm_sunday'", TextView.class);
        viewSunday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settingupalarm_monday, "field 'tv_settingupalarm_monday' and method 'onViewClicked'");
        target.tv_settingupalarm_monday = Utils.castView(view, R.id.tv_settingupalarm_monday, "field 'tv_settingupalarm_monday'", TextView.class);
        viewMonday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settingupalarm_tuesday, "field 'tv_settingupalarm_tuesday' and method 'onViewClicked'");
        target.tv_settingupalarm_tuesday = Utils.castView(view, R.id.tv_settingupalarm_tuesday, "field 'tv_settingupalarm_tuesday'", TextView.class);
        viewTuesday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settingupalarm_wednesday, "field 'tv_settingupalarm_wednesday' and method 'onViewClicked'");
        target.tv_settingupalarm_wednesday = Utils.castView(view, R.id.tv_settingupalarm_wednesday, "field 'tv_settingupalarm_wednesday'", TextView.class);
        viewWednesday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settingupalarm_thursday, "field 'tv_settingupalarm_thursday' and method 'onViewClicked'");
        target.tv_settingupalarm_thursday = Utils.castView(view, R.id.tv_settingupalarm_thursday, "field 'tv_settingupalarm_thursday'", TextView.class);
        viewThursday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settingupalarm_friday, "field 'tv_settingupalarm_friday' and method 'onViewClicked'");
        target.tv_settingupalarm_friday = Utils.castView(view, R.id.tv_settingupalarm_friday, "field 'tv_settingupalarm_friday'", TextView.class);
        viewFriday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settingupalarm_saturday, "field 'tv_settingupalarm_saturday' and method 'onViewClicked'");
        target.tv_settingupalarm_saturday = Utils.castView(view, R.id.tv_settingupalarm_saturday, "field 'tv_settingupalarm_saturday'", TextView.class);
        viewSaturday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The pickers are bound by type only and get no click handler.
        target.np_hour = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'np_hour'", NumberPickerView.class);
        target.np_min = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'np_min'", NumberPickerView.class);
        // The back button is looked up only to attach its click handler, so no activity field is
        // set.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears the stored target first and throws IllegalStateException on a second call. It then
     * nulls every bound field on the activity and removes each click listener, dropping the
     * references that tie the views and the activity together.
     */
    @Override
    @CallSuper
    public void unbind() {
        AlarmSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.base_top_bar = null;
        target.tv_title = null;
        target.tv_confirm = null;
        target.tv_settingupalarm_sunday = null;
        target.tv_settingupalarm_monday = null;
        target.tv_settingupalarm_tuesday = null;
        target.tv_settingupalarm_wednesday = null;
        target.tv_settingupalarm_thursday = null;
        target.tv_settingupalarm_friday = null;
        target.tv_settingupalarm_saturday = null;
        target.np_hour = null;
        target.np_min = null;

        // Listeners are removed before the view references are dropped; after this the activity's
        // bound fields are null and must not be used.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewSunday.setOnClickListener(null);
        viewSunday = null;
        viewMonday.setOnClickListener(null);
        viewMonday = null;
        viewTuesday.setOnClickListener(null);
        viewTuesday = null;
        viewWednesday.setOnClickListener(null);
        viewWednesday = null;
        viewThursday.setOnClickListener(null);
        viewThursday = null;
        viewFriday.setOnClickListener(null);
        viewFriday = null;
        viewSaturday.setOnClickListener(null);
        viewSaturday = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
