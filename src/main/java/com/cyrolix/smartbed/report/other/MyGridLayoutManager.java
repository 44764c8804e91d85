/*
 * Grid layout manager whose vertical scrolling can be switched off at runtime with
 * setScrollEnabled. The three constructors pass their arguments unchanged to GridLayoutManager.
 */
package com.cyrolix.smartbed.report.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {
    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public boolean scrollEnabled = true;

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolls only when the flag is set and the base manager allows vertical scrolling.
        return scrollEnabled && super.canScrollVertically();
    }
}
