// Stand-in for BubbleView's RelativePos: where a bubble goes beside its anchor, per axis
// CENTER (over the anchor's middle), BEFORE (left / above) or AFTER (right / below).
package com.cpiz.android.bubbleview;

public class RelativePos {
    public static final int CENTER = 0;
    public static final int BEFORE = 1;
    public static final int AFTER = 2;

    final int horizontal;
    final int vertical;

    public RelativePos(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }
}
