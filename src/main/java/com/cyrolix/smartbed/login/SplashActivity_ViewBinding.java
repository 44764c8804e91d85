/*
 * Meets the Unbinder contract for SplashActivity without binding anything: each constructor leads
 * to one with an empty body, and unbind has nothing to clear, which matches the empty @OnClick
 * list in the activity.
 */
package com.cyrolix.smartbed.login;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class SplashActivity_ViewBinding implements Unbinder {
    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target);
    }

    @Deprecated
    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, Context context) {

    }

    @Override
    @CallSuper
    public void unbind() {

    }
}
