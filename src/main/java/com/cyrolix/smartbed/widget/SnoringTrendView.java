/*
 * Keeps CurersView's behaviour whole; its constructors only call super, so callers configure the
 * chart through the inherited setters before it draws.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The month trend line of its report page, drawn as CurersView draws it.
 */
public class SnoringTrendView extends CurersView {

    public SnoringTrendView(Context context) {
        super(context);
    }

    public SnoringTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnoringTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
