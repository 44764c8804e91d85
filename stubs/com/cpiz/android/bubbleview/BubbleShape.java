// Stand-in part of BubbleView: draws a rounded bubble with a small arrow on one side, and gives
// the padding that keeps a view's content inside it.
package com.cpiz.android.bubbleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

final class BubbleShape {
    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow;
    private final float radius;
    private final int[] basePadding;
    BubbleStyle.ArrowDirection direction = BubbleStyle.ArrowDirection.Up;

    BubbleShape(View view) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        arrow = 8 * density;
        radius = 6 * density;
        // Fill colour, arrow size and corner radius are fixed in this stub, while BubbleView's
        // bubbles let callers set each one.
        paint.setColor(0xFF1E2D66);
        basePadding = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        view.setWillNotDraw(false);
        applyPadding();
    }

    void setDirection(BubbleStyle.ArrowDirection direction) {
        this.direction = direction;
        applyPadding();
        view.invalidate();
    }

    private void applyPadding() {
        int a = (int) arrow;
        view.setPadding(basePadding[0] + (direction == BubbleStyle.ArrowDirection.Left ? a : 0),
                basePadding[1] + (direction == BubbleStyle.ArrowDirection.Up ? a : 0),
                basePadding[2] + (direction == BubbleStyle.ArrowDirection.Right ? a : 0),
                basePadding[3] + (direction == BubbleStyle.ArrowDirection.Down ? a : 0));
    }

    void draw(Canvas canvas) {
        float w = view.getWidth();
        float h = view.getHeight();
        RectF body = new RectF(direction == BubbleStyle.ArrowDirection.Left ? arrow : 0,
                direction == BubbleStyle.ArrowDirection.Up ? arrow : 0,
                w - (direction == BubbleStyle.ArrowDirection.Right ? arrow : 0),
                h - (direction == BubbleStyle.ArrowDirection.Down ? arrow : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        switch (direction) {
            case Up:
                // The arrow always sits at the middle of its side here, while BubbleView can also
                // aim it at a target view.
                triangle(w / 2 - arrow, arrow, w / 2, 0, w / 2 + arrow, arrow);
                break;
            case Down:
                triangle(w / 2 - arrow, h - arrow, w / 2, h, w / 2 + arrow, h - arrow);
                break;
            case Left:
                triangle(arrow, h / 2 - arrow, 0, h / 2, arrow, h / 2 + arrow);
                break;
            default:
                triangle(w - arrow, h / 2 - arrow, w, h / 2, w - arrow, h / 2 + arrow);
                break;
        }
        canvas.drawPath(path, paint);
    }

    private void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        Path tip = new Path();
        tip.moveTo(x1, y1);
        tip.lineTo(x2, y2);
        tip.lineTo(x3, y3);
        tip.close();
        path.addPath(tip);
    }
}
