/*
 * Connects SettingsActivity to its layout: the constructor finds each required view by id, assigns
 * the activity's fields, and points clicks on six views at onViewClicked. Those six clickable
 * views are kept in this object so unbind can detach their listeners after clearing the activity's
 * fields. The constructor expects the content view to be set already, and unbind succeeds only
 * once.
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

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a repeat unbind is detected.
     */
    public SettingsActivity target;

    /**
     * Each View field below exists only so unbind can remove the listener attached in the
     * constructor.
     */
    public View tvLoginoutView;

    public View ivBackView;

    public View llChangePasswordView;

    public View llLanguageView;

    public View llAboutView;

    public View tvZhuxiaoView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Searching from the decor view covers the whole window of the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        // One lookup both fills tv_loginout and routes its clicks, so a missing id produces one
        // error naming both uses.
        View view = Utils.findRequiredView(source, R.id.tv_loginout, "field 'tv_loginout' and method 'onViewClicked'");
        target.tv_loginout = Utils.castView(view, R.id.tv_loginout, "field 'tv_loginout'", TextView.class);
        tvLoginoutView = view;
        // A debouncing listener, so a fast double tap on logout triggers only one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The switch is bound as a field only; its change listener is set in the activity's
        // initView.
        target.sc_night = Utils.findRequiredViewAsType(source, R.id.sc_night, "field 'sc_night'", Switch.class);
        view = Utils.findRequiredView(source, R.id.ll_change_password, "field 'll_change_password' and method 'onViewClicked'");
        target.ll_change_password = Utils.castView(view, R.id.ll_change_password, "field 'll_change_password'", LinearLayout.class);
        llChangePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The error text names the field llLanguage, which differs from the id ll_language.
        view = Utils.findRequiredView(source, R.id.ll_language, "field 'llLanguage' and method 'onViewClicked'");
        target.llLanguage = Utils.castView(view, R.id.ll_language, "field 'llLanguage'", LinearLayout.class);
        llLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back, about and account-removal views have no activity fields; they are found only
        // to attach click routing.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
        llAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zhuxiao, "method 'onViewClicked'");
        tvZhuxiaoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // Calling unbind a second time throws here, after target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the seven fields set in the constructor are cleared here.
        target.mFakeStatusBar = null;
        target.tv_title = null;
        target.base_top_bar = null;
        target.tv_loginout = null;
        target.sc_night = null;
        target.ll_change_password = null;
        target.llLanguage = null;

        // All six listeners are removed so the views no longer point at the activity.
        tvLoginoutView.setOnClickListener(null);
        tvLoginoutView = null;
        llChangePasswordView.setOnClickListener(null);
        llChangePasswordView = null;
        llLanguageView.setOnClickListener(null);
        llLanguageView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llAboutView.setOnClickListener(null);
        llAboutView = null;
        tvZhuxiaoView.setOnClickListener(null);
        tvZhuxiaoView = null;
    }
}
