/*
 * Adds nothing to CurersView: the three constructors pass straight through, so data, scale and
 * drawing all come from the setters and the onDraw it inherits.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month trend line of its report page, drawn as CurersView draws it.
 */
public class AvgHeartRateTrendView extends CurersView {

    public AvgHeartRateTrendView(Context context) {
        super(context);
    }

    public AvgHeartRateTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvgHeartRateTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
