/*
 * Looks up the news time and message text views inside one news item view and stores them on its
 * NewsViewHolder. unbind nulls both fields and throws IllegalStateException if called a second
 * time.
 */
package com.cyrolix.smartbed.mine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class NewsItemAdapter$NewsViewHolder_ViewBinding implements Unbinder {

    public NewsItemAdapter.NewsViewHolder target;

    @UiThread
    public NewsItemAdapter$NewsViewHolder_ViewBinding(NewsItemAdapter.NewsViewHolder target, View source) {
        this.target = target;

        // Both ids must exist in source and be TextViews, or the lookup throws with the quoted
        // field name.
        target.mTimeV = Utils.findRequiredViewAsType(source, R.id.news_time, "field 'mTimeV'", TextView.class);
        target.mMsgV = Utils.findRequiredViewAsType(source, R.id.news_msg, "field 'mMsgV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsItemAdapter.NewsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTimeV = null;
        target.mMsgV = null;
    }
}
