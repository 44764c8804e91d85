// Stand-in for BubbleView's BubbleTextView: a TextView drawn as a speech bubble.
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BubbleTextView extends AppCompatTextView implements BubbleStyle {
    private final BubbleShape shape;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bubble attributes in attrs are ignored here, while BubbleView's BubbleTextView reads
        // them from XML.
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
