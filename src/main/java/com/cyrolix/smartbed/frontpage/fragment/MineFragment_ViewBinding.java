/*
 * Wires MineFragment's views to the fragment when constructed and undoes that wiring in unbind,
 * implementing ButterKnife's Unbinder. The constructor looks up each view by id inside the source
 * view and stores typed references in the fragment's fields. Each clickable view gets a debouncing
 * listener that forwards the click to the fragment's single onViewClicked method, which tells
 * views apart by the clicked View. Clickable views are also kept in this object's own View fields
 * so unbind can detach their listeners. unbind clears the target first, so calling it a second
 * time throws.
 */
package com.cyrolix.smartbed.frontpage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is null after unbind, and that is how a repeated
     * unbind is detected.
     */
    public MineFragment target;

    /**
     * Click sources are held here only so unbind can remove their listeners. Some of them, such as
     * settingView, newsView and helpView, get no fragment field at all, so this object holds the
     * only reference the binding keeps.
     */
    public View settingView;
    public View personalInfoView;
    public View noMybedView;
    public View antiSnoreLevelView;
    public View newsView;
    public View alarmClockView;
    public View mybedView;
    public View sleepPrivacyView;
    public View helpView;
    public View sleepWushuiView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field in that error. A layout missing any of these ids therefore fails at bind
        // time rather than at first use.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        // ll_mybed is both a typed field and a click source. The raw View is fetched once, cast
        // for the field, and also kept in mybedView for unbind.
        view = Utils.findRequiredView(source, R.id.ll_mybed, "field 'll_mybed' and method 'onViewClicked'");
        target.ll_mybed = Utils.castView(view, R.id.ll_mybed, "field 'll_mybed'", LinearLayout.class);
        mybedView = view;
        // DebouncingOnClickListener ignores clicks that land before the main thread has re-enabled
        // it after the previous click. A rapid double tap therefore calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_no_mybed, "field 'll_no_mybed' and method 'onViewClicked'");
        target.ll_no_mybed = Utils.castView(view, R.id.ll_no_mybed, "field 'll_no_mybed'", LinearLayout.class);
        noMybedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These are display-only TextViews. findRequiredViewAsType looks up and casts in one step
        // and attaches no listener, so unbind only nulls them.
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_online = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tv_online'", TextView.class);
        target.tv_be_focus_num = Utils.findRequiredViewAsType(source, R.id.tv_be_focus_num, "field 'tv_be_focus_num'", TextView.class);
        target.tv_focus_num = Utils.findRequiredViewAsType(source, R.id.tv_focus_num, "field 'tv_focus_num'", TextView.class);
        target.tv_deviceid = Utils.findRequiredViewAsType(source, R.id.tv_deviceid, "field 'tv_deviceid'", TextView.class);
        target.tv_anti_snore_level = Utils.findRequiredViewAsType(source, R.id.tv_anti_snore_level, "field 'tv_anti_snore_level'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_anti_snore_level, "field 'll_anti_snore_level' and method 'onViewClicked'");
        target.ll_anti_snore_level = Utils.castView(view, R.id.ll_anti_snore_level, "field 'll_anti_snore_level'", LinearLayout.class);
        antiSnoreLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
        // From here on, views are bound for clicks only. The description names just the method
        // because no field receives the view.
        view = Utils.findRequiredView(source, R.id.ll_sleep_privacy, "method 'onViewClicked'");
        sleepPrivacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alarm_clock, "method 'onViewClicked'");
        alarmClockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.personalinfo_rela, "method 'onViewClicked'");
        personalInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_news, "method 'onViewClicked'");
        newsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_setting, "method 'onViewClicked'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sleep_wushui, "method 'onViewClicked'");
        sleepWushuiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before this.target is cleared, so the fragment's fields
        // can still be nulled afterwards.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFakeStatusBar = null;
        target.ll_mybed = null;
        target.ll_no_mybed = null;
        target.tv_phone = null;
        target.tv_online = null;
        target.tv_be_focus_num = null;
        target.tv_focus_num = null;
        target.tv_deviceid = null;
        target.tv_anti_snore_level = null;
        target.ll_anti_snore_level = null;
        target.img_head = null;

        // The anonymous listeners capture target, so leaving them on the views would keep the
        // fragment reachable from the view tree. Each listener is therefore detached before its
        // reference is dropped.
        mybedView.setOnClickListener(null);
        mybedView = null;
        noMybedView.setOnClickListener(null);
        noMybedView = null;
        antiSnoreLevelView.setOnClickListener(null);
        antiSnoreLevelView = null;
        sleepPrivacyView.setOnClickListener(null);
        sleepPrivacyView = null;
        alarmClockView.setOnClickListener(null);
        alarmClockView = null;
        helpView.setOnClickListener(null);
        helpView = null;
        personalInfoView.setOnClickListener(null);
        personalInfoView = null;
        newsView.setOnClickListener(null);
        newsView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        sleepWushuiView.setOnClickListener(null);
        sleepWushuiView = null;
    }
}
