/*
 * Base activity that wires xUtils annotations and EventBus registration into onCreate and
 * onDestroy for every screen that extends it.
 */
package com.cyrolix.smartbed.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

/**
 * Base of the xUtils screens: sets the @ContentView layout, injects the @ViewInject views and
 * @Event handlers, and joins the event bus while the screen lives when it has @Subscribe methods.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, so subclasses find their layout set and their views
        // injected as soon as their own super.onCreate returns.
        x.view().inject(this);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to deliver
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
