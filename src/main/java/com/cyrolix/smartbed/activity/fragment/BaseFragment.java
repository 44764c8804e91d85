/*
 * Gives subclasses their views in one of two ways. Either onCreateView here inflates and injects
 * in one step, or, when a subclass's own onCreateView supplies the view, onViewCreated injects
 * into that view afterwards. The injected flag keeps the two paths from both running.
 */
package com.cyrolix.smartbed.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

/**
 * Base of the xUtils fragments: inflates the @ContentView layout, injects the @ViewInject views
 * and @Event handlers, and joins the event bus while it lives when it has @Subscribe methods.
 */
public class BaseFragment extends Fragment {
    /**
     * Set once onCreateView here has inflated and injected, so onViewCreated does not inject a
     * second time. It stays false when a subclass builds the view without calling super.
     */
    private boolean injected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to deliver
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        injected = true;
        // Returns the view inflated from the subclass's @ContentView, with its fields and handlers
        // already bound.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a subclass that inflates its own layout still gets its views and handlers injected
        if (!injected) {
            x.view().inject(this, view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
