/*
 * Passes every constructor straight to CurersView, so this chart takes its dates, series, range
 * and scale through the inherited setters and draws them the same way.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month trend line of its report page, drawn as CurersView draws it.
 */
public class BreathingRateTrendView extends CurersView {

    public BreathingRateTrendView(Context context) {
        super(context);
    }

    public BreathingRateTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreathingRateTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
