/*
 * Only forwards its constructors to CurersView; every setter, the axis scaling and the drawing of
 * the month line are inherited unchanged.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month trend line of its report page, drawn as CurersView draws it.
 */
public class Hrv1TrendView extends CurersView {

    public Hrv1TrendView(Context context) {
        super(context);
    }

    public Hrv1TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Hrv1TrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
