// Stand-in for BubbleView's BubbleStyle: a view drawn as a speech bubble whose arrow side can be set.
package com.cpiz.android.bubbleview;

public interface BubbleStyle {
    enum ArrowDirection {
        Up, Down, Left, Right
    }

    void setArrowDirection(ArrowDirection direction);
}
