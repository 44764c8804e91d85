// Stand-in for GuideView's Guide: dims the activity's screen but for a rounded hole over the
// target view, shows the components beside it, and goes away on dismiss().
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * Adds the mask at once, with no enter animation and no visibility listener called, as the
     * library's Guide can have.
     */
    public void show(Activity activity) {
        dismiss();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity);
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the mask with no exit animation and no dismiss callback.
     */
    public void dismiss() {
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }

    private final class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        private final Path path = new Path();
        private final float density;

        MaskView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
            setWillNotDraw(false);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Component component : builder.components) {
                addView(component.getView(inflater), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        private void findHole() {
            int[] target = new int[2];
            builder.targetView.getLocationOnScreen(target);
            int[] self = new int[2];
            getLocationOnScreen(self);
            float padding = builder.highTargetPadding * density;
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left - padding, top - padding, left + builder.targetView.getWidth() + padding,
                    top + builder.targetView.getHeight() + padding);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            findHole();
            for (int i = 0; i < getChildCount(); i++) {
                Component component = builder.components.get(i);
                View child = getChildAt(i);
                int x = (int) (hole.centerX() - child.getMeasuredWidth() / 2f + component.getXOffset() * density);
                int y = (int) ((component.getAnchor() == Component.ANCHOR_TOP ? hole.top - child.getMeasuredHeight() : hole.bottom)
                        + component.getYOffset() * density);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            path.reset();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            float corner = builder.highTargetCorner * density;
            path.addRoundRect(hole, corner, corner, Path.Direction.CW);
            canvas.drawPath(path, paint);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean onTarget = hole.contains(event.getX(), event.getY());
            if (onTarget) {
                // let the touch reach the highlighted view unless it is covered
                return builder.overlayTarget;
            }
            return !builder.outsideTouchable;
        }
    }
}
