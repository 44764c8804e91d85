/*
 * Connects YJMFragment's list, text, cover, player and play-image fields to views in its inflated
 * layout. Only the play image gets a click listener, which calls onViewClicked. Missing or wrongly
 * typed ids fail in the constructor through ButterKnife's Utils. unbind clears all six fields and
 * removes the listener, and a second call throws.
 */
package com.cyrolix.smartbed.function.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrolix.smartbed.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Keeps the play image view so its listener can be removed after the fragment's field has been
 * cleared.
 */
public class YJMFragment_ViewBinding implements Unbinder {
    public YJMFragment target;
    public View imgPrepareView;

    @UiThread
    public YJMFragment_ViewBinding(final YJMFragment fragment, View view) {
        this.target = fragment;
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        fragment.tv_title_big = Utils.findRequiredViewAsType(view, R.id.tv_title_big, "field 'tv_title_big'", TextView.class);
        fragment.tv_descrption = Utils.findRequiredViewAsType(view, R.id.tv_descrption, "field 'tv_descrption'", TextView.class);
        fragment.rl_prepare_parent = Utils.findRequiredViewAsType(view, R.id.rl_prepare_parent, "field 'rl_prepare_parent'", RelativeLayout.class);
        // The layout id player is bound to the mVideoView field. The fragment's lifecycle methods
        // check this field for null because unbind clears it.
        fragment.mVideoView = Utils.findRequiredViewAsType(view, R.id.player, "field 'mVideoView'", VideoView.class);
        // One lookup provides both the typed field and the view that receives the click listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.img_prepare, "field 'img_prepare' and method 'onViewClicked'");
        fragment.img_prepare = Utils.castView(findRequiredView, R.id.img_prepare, "field 'img_prepare'", ImageView.class);
        this.imgPrepareView = findRequiredView;
        // Debouncing filters out rapid repeat taps, which would otherwise restart playback and
        // send the scene again.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                fragment.onViewClicked(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        YJMFragment fragment = this.target;
        // A null target means the bindings were already cleared, so the call falls through to the
        // throw.
        if (fragment != null) {
            this.target = null;
            fragment.recyclerView = null;
            fragment.tv_title_big = null;
            fragment.tv_descrption = null;
            fragment.rl_prepare_parent = null;
            fragment.mVideoView = null;
            fragment.img_prepare = null;
            this.imgPrepareView.setOnClickListener(null);
            this.imgPrepareView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
