/*
 * Connects the personal-info screen to its layout: the constructor looks up each view by resource
 * id, stores it in a field of PersonalInfoNewActivity, and routes clicks on three views to that
 * activity's onViewClicked. The three clickable views are also kept here, and unbind later clears
 * the activity's fields and detaches those listeners. The constructor must run after the
 * activity's content view is set, and unbind may run once per binding.
 */
package com.cyrolix.smartbed.mine;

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

/**
 * Holds the bound activity and the clickable views so unbind can undo exactly what the constructor
 * attached.
 */
public class PersonalInfoNewActivity_ViewBinding implements Unbinder {
    public PersonalInfoNewActivity target;

    /**
     * Kept only so unbind can remove the click listener from the head image.
     */
    public View imgHeadView;

    public View ivBackView;

    public View llMyQrcodeView;

    @UiThread
    public PersonalInfoNewActivity_ViewBinding(PersonalInfoNewActivity target) {
        // The window's decor view is the search root, so every id is found anywhere in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalInfoNewActivity_ViewBinding(final PersonalInfoNewActivity target, View source) {
        this.target = target;

        // Butter Knife throws IllegalStateException when a required id is absent, and the quoted
        // text names the field in that error message.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        target.base_top_bar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'base_top_bar'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        // One lookup serves both the field and the click handler, so the error text names both.
        View view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'onViewClicked'");
        // castView checks that the view found is an ImageView before it is stored in the activity
        // field.
        target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", ImageView.class);
        imgHeadView = view;
        // Butter Knife's debouncing listener drops repeat clicks that arrive before the first has
        // been handled, so onViewClicked runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_select_weight = Utils.findRequiredViewAsType(source, R.id.ll_select_weight, "field 'll_select_weight'", LinearLayout.class);
        target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        target.ll_select_height = Utils.findRequiredViewAsType(source, R.id.ll_select_height, "field 'll_select_height'", LinearLayout.class);
        target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        target.ll_select_gender = Utils.findRequiredViewAsType(source, R.id.ll_select_gender, "field 'll_select_gender'", LinearLayout.class);
        target.ll_birthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'll_birthday'", LinearLayout.class);
        target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        // The back button has no field on the activity; only its click is routed, so the view is
        // kept only in ivBackView.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The QR-code row is likewise wired for clicks only.
        view = Utils.findRequiredView(source, R.id.ll_my_qrcode, "method 'onViewClicked'");
        llMyQrcodeView = view;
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
        PersonalInfoNewActivity target = this.target;
        // A second unbind call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared first, so any later unbind attempt fails at the check above.
        this.target = null;

        target.mFakeStatusBar = null;
        target.base_top_bar = null;
        target.tv_title = null;
        target.tv_phone = null;
        target.img_head = null;
        target.ll_select_weight = null;
        target.tv_weight = null;
        target.ll_select_height = null;
        target.tv_height = null;
        target.tv_gender = null;
        target.ll_select_gender = null;
        target.ll_birthday = null;
        target.tv_birthday = null;

        // Detaching the listeners drops their references to the activity, whose fields were
        // already nulled above.
        imgHeadView.setOnClickListener(null);
        imgHeadView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llMyQrcodeView.setOnClickListener(null);
        llMyQrcodeView = null;
    }
}
