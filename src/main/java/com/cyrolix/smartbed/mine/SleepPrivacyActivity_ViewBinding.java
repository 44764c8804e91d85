/*
 * Wires the views of SleepPrivacyActivity's layout into the activity's fields and routes clicks on
 * the siesta row, the night row and the back icon to target.onViewClicked. The constructor does
 * every lookup and listener setup in one pass. unbind reverses it, nulling the fields and
 * detaching the three listeners it kept references to. Construction must come after the activity's
 * content view is set, because every lookup is required and throws when its view is absent.
 */
package com.cyrolix.smartbed.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class SleepPrivacyActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind, which treats null here as a sign it already ran.
     */
    public SleepPrivacyActivity target;

    /**
     * The three clickable views are kept only so unbind can detach their listeners; iv_back has no
     * activity field of its own.
     */
    public View viewSiesta;
    public View viewNight;
    public View viewBack;

    @UiThread
    public SleepPrivacyActivity_ViewBinding(SleepPrivacyActivity target) {
        // Uses the window's decor view as the search root, so the whole activity hierarchy is
        // searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SleepPrivacyActivity_ViewBinding(final SleepPrivacyActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws if the id is absent, and the AsType variants also throw on
        // the wrong class; the quoted text names the field in that error.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.sc_night = Utils.findRequiredViewAsType(source, R.id.sc_night, "field 'sc_night'", Switch.class);
        target.sc_siesta = Utils.findRequiredViewAsType(source, R.id.sc_siesta, "field 'sc_siesta'", Switch.class);
        target.tvNightStart = Utils.findRequiredViewAsType(source, R.id.tvNightStart, "field 'tvNightStart'", TextView.class);
        target.tvNighteEnd = Utils.findRequiredViewAsType(source, R.id.tvNighteEnd, "field 'tvNighteEnd'", TextView.class);
        target.tvSiestaStart = Utils.findRequiredViewAsType(source, R.id.tvSiestaStart, "field 'tvSiestaStart'", TextView.class);
        target.tvSiestaEnd = Utils.findRequiredViewAsType(source, R.id.tvSiestaEnd, "field 'tvSiestaEnd'", TextView.class);
        target.tvNightLength = Utils.findRequiredViewAsType(source, R.id.tvNightLength, "field 'tvNightLength'", TextView.class);
        target.tvSiestaLength = Utils.findRequiredViewAsType(source, R.id.tvSiestaLength, "field 'tvSiestaLength'", TextView.class);
        // One lookup feeds both the field cast and the click listener, so the stored field and the
        // clicked view are the same object.
        view = Utils.findRequiredView(source, R.id.ll_Siesta, "field 'll_Siesta' and method 'onViewClicked'");
        target.ll_Siesta = Utils.castView(view, R.id.ll_Siesta, "field 'll_Siesta'", LinearLayout.class);
        viewSiesta = view;
        // The debouncing listener ignores further clicks until it re-enables itself after handling
        // one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_Night, "field 'll_Night' and method 'onViewClicked'");
        target.ll_Night = Utils.castView(view, R.id.ll_Night, "field 'll_Night'", LinearLayout.class);
        viewNight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepPrivacyActivity target = this.target;
        // A second unbind fails loudly instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so this binding no longer references the activity.
        this.target = null;

        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.sc_night = null;
        target.sc_siesta = null;
        target.tvNightStart = null;
        target.tvNighteEnd = null;
        target.tvSiestaStart = null;
        target.tvSiestaEnd = null;
        target.tvNightLength = null;
        target.tvSiestaLength = null;
        target.ll_Siesta = null;
        target.ll_Night = null;

        // Removing the listeners drops the anonymous classes that capture target, so these views
        // no longer keep the activity reachable.
        viewSiesta.setOnClickListener(null);
        viewSiesta = null;
        viewNight.setOnClickListener(null);
        viewNight = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
