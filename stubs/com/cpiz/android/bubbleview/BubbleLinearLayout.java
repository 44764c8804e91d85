// Stand-in for BubbleView's BubbleLinearLayout: a LinearLayout drawn as a speech bubble.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout implements BubbleStyle {
    private final BubbleShape shape;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bubble attributes in attrs are ignored here, while BubbleView's layout reads them from
        // XML.
        shape = new BubbleShape(this);
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        shape.setDirection(direction);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        shape.draw(canvas);
        super.onDraw(canvas);
    }
}
