/*
 * Wires the password login screen's views into PassWordLoginActivity and undoes that wiring later.
 * The two-argument constructor looks up each view by id under a root view and stores typed
 * references in the activity's fields. It also attaches a debouncing click listener that sends
 * every click to the activity's single onViewClicked(View) handler, which tells views apart by id.
 * Views that carry a listener are also kept in this object's own fields so unbind can detach the
 * listeners. unbind may run only once, and afterwards the activity fields and those view fields
 * are all null.
 */
package com.cyrolix.smartbed.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class PassWordLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a sign that it already
     * ran.
     */
    public PassWordLoginActivity target;
    /**
     * One field per view that has a click listener, kept so unbind can remove it; the last four
     * belong to views that have no field in the activity at all.
     */
    public View imgClearView;
    public View tvLoginView;
    public View imgPwView;
    public View checkImgView;
    public View tvPwLoginView;
    public View ivBackView;
    public View oneVersionLoginView;
    public View loginQuestionView;

    @UiThread
    public PassWordLoginActivity_ViewBinding(PassWordLoginActivity target) {
        // Uses the window's decor view as the search root, so a view anywhere in the window can be
        // found; the content must already be set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PassWordLoginActivity_ViewBinding(final PassWordLoginActivity target, View source) {
        View view;
        this.target = target;
        // findRequiredView throws an IllegalStateException naming the given field text when the id
        // is absent, so a layout without one of these ids fails here instead of later with a null
        // field.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.etLoginName = Utils.findRequiredViewAsType(source, R.id.etLoginName, "field 'etLoginName'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        // Views bound to both a field and the click handler are fetched once and cast to the
        // field's type before the listener is attached, so a wrong view type fails before any
        // listener exists.
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onViewClicked'");
        target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
        imgClearView = view;
        // DebouncingOnClickListener drops clicks on any such listener until the main thread has
        // run the reset posted by the previous click, so a fast double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_regin = Utils.findRequiredViewAsType(source, R.id.tv_regin, "field 'tv_regin'", TextView.class);

        target.tv_name_error = Utils.findRequiredViewAsType(source, R.id.tv_name_error, "field 'tv_name_error'", TextView.class);
        target.tv_code_error = Utils.findRequiredViewAsType(source, R.id.tv_code_error, "field 'tv_code_error'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
        target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_pw, "field 'img_pw' and method 'onViewClicked'");
        target.img_pw = Utils.castView(view, R.id.img_pw, "field 'img_pw'", ImageView.class);
        imgPwView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.img_sanjiao = Utils.findRequiredViewAsType(source, R.id.img_sanjiao, "field 'img_sanjiao'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // The view with id iv_check fills the field named checkImg, and id tv_reg_protocol below
        // fills tv_protocol; field and id names differ here.
        view = Utils.findRequiredView(source, R.id.iv_check, "field 'checkImg' and method 'onViewClicked'");
        target.checkImg = Utils.castView(view, R.id.iv_check, "field 'checkImg'", ImageView.class);
        checkImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_protocol = Utils.findRequiredViewAsType(source, R.id.tv_reg_protocol, "field 'tv_protocol'", TextView.class);

        // From here on, views are bound only to the click handler: no activity field receives
        // them, and the chained assignment keeps each one for unbind.
        tvPwLoginView = view = Utils.findRequiredView(source, R.id.tv_pw_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ivBackView = view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        oneVersionLoginView = view = Utils.findRequiredView(source, R.id.one_version_login, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        loginQuestionView = view = Utils.findRequiredView(source, R.id.login_question, "method 'onViewClicked'");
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
        // Copying to a local lets this.target be cleared before the activity's fields, and the
        // null check turns a second call into an IllegalStateException instead of a
        // NullPointerException on the already-cleared view fields.
        PassWordLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mFakeStatusBar = null;
            target.etLoginName = null;
            target.et_password = null;
            target.img_clear = null;
            target.tv_regin = null;
            target.tv_name_error = null;
            target.tv_code_error = null;
            target.tv_login = null;
            target.img_pw = null;
            target.img_sanjiao = null;
            target.scrollView = null;
            target.checkImg = null;
            target.tv_protocol = null;
            // Removing each listener drops that listener's reference to the activity, so the views
            // no longer reach it through their click callbacks.
            imgClearView.setOnClickListener(null);
            imgClearView = null;
            tvLoginView.setOnClickListener(null);
            tvLoginView = null;
            imgPwView.setOnClickListener(null);
            imgPwView = null;
            checkImgView.setOnClickListener(null);
            checkImgView = null;
            tvPwLoginView.setOnClickListener(null);
            tvPwLoginView = null;
            ivBackView.setOnClickListener(null);
            ivBackView = null;
            oneVersionLoginView.setOnClickListener(null);
            oneVersionLoginView = null;
            loginQuestionView.setOnClickListener(null);
            loginQuestionView = null;
        }
    }
}
