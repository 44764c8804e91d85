/*
 * Binds WhiteNoiseFragment's musicList to the music_list view in the inflated layout. unbind
 * clears that field and the fragment reference, and calling it twice throws.
 */
package com.cyrolix.smartbed.function.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

public class WhiteNoiseFragment_ViewBinding implements Unbinder {
    public WhiteNoiseFragment target;

    @UiThread
    public WhiteNoiseFragment_ViewBinding(WhiteNoiseFragment target, View source) {
        this.target = target;

        // Throws if the layout has no music_list view or that view is not a RecyclerView.
        target.musicList = Utils.findRequiredViewAsType(source, R.id.music_list, "field 'musicList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhiteNoiseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field lets the fragment outlive its view without keeping the list alive.
        target.musicList = null;
    }
}
