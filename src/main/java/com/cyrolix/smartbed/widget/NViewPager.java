/*
 * Both touch hooks return false while noScroll is set, so the pager neither intercepts drags from
 * its children nor handles touches itself. The flag can change at any time and applies from the
 * next event.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off with setNoScroll(true); pages then change only by
 * setCurrentItem.
 */
public class NViewPager extends ViewPager {
    private boolean noScroll = false;

    public NViewPager(Context context) {
        super(context);
    }

    public NViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
