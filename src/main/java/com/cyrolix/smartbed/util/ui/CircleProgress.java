/*
 * Custom view that stores a clamped score, redraws and reports on each change, and fits a
 * round-capped ring into the largest centred square.
 */
package com.cyrolix.smartbed.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows a score out of 100: a faint full track and, over it, an arc from the top,
 * clockwise, as long as the progress, in the progress colour. Tells its listener each new value.
 */
public class CircleProgress extends View {
    private static final float MAX_PROGRESS = 100f;

    public interface OnProgressChangeListener {
        void onProgressChanged(float progress, float value, float maxProgress);
    }

    private float value;
    private int progressColor = 0xFF4FC3F7;
    private OnProgressChangeListener onProgressChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float value) {
        // Values are clamped into 0..100, so 150 shows a full ring and -5 an empty one. The
        // listener gets the fraction first, so 40 reports 0.4, 40, 100. It fires on every call,
        // even when the value is unchanged.
        this.value = Math.max(0, Math.min(MAX_PROGRESS, value));
        invalidate();
        if (onProgressChangeListener != null) {
            onProgressChangeListener.onProgressChanged(this.value / MAX_PROGRESS, this.value, MAX_PROGRESS);
        }
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the square side and the oval is inset by half of it, so the
        // stroke stays inside the view. A 120 by 240 view gives stroke 10 and an oval from 5,65 to
        // 115,175.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // The track is the progress colour at alpha 60 of 255. One Paint is shared, so its colour
        // is set again before each arc.
        paint.setColor(Color.argb(60, Color.red(progressColor), Color.green(progressColor), Color.blue(progressColor)));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // -90 starts at the top and the sweep grows clockwise, so 25 draws a quarter ring.
        canvas.drawArc(oval, -90, 360 * value / MAX_PROGRESS, false, paint);
    }
}
