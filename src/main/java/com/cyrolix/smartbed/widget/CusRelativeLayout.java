/*
 * A RelativeLayout whose constructors pass straight to the parent and whose touch dispatch returns
 * whatever the normal RelativeLayout dispatch returns.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CusRelativeLayout extends RelativeLayout {
    public CusRelativeLayout(Context context) {
        super(context);
    }

    public CusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                ;
        }
        // Every event, ACTION_UP included, reaches the normal dispatch, so children and listeners
        // see the same events as in a plain RelativeLayout.
        return super.dispatchTouchEvent(ev);
    }
}
