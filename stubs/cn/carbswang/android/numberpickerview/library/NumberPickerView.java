// Stand-in for NumberPickerView: a vertical picker wheel over [minValue, maxValue] showing the
// displayed strings (or the numbers), picked by dragging or flinging; reports each change to its
// OnValueChangeListener.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class NumberPickerView extends View {
    private static final int SHOWN_ROWS = 5;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    private String[] displayedValues;
    private float friction = ViewConfiguration.getScrollFriction();
    private OnValueChangeListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float downY;
    private float dragOffset;
    private VelocityTracker velocityTracker;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF4A5A8C);
        linePaint.setStrokeWidth(dp(1));
        // the strings a layout gives in app:npv_DisplayedValues
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // Only npv_DisplayedValues is read from the layout; the library's other npv_
            // attributes, such as its colours, text sizes and shown row count, have no effect
            // here, and the stub always shows five rows.
            if ("npv_DisplayedValues".equals(attrs.getAttributeName(i))) {
                refreshByNewDisplayedValues(getResources().getStringArray(attrs.getAttributeResourceValue(i, 0)));
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setValue(int value) {
        this.value = clamp(value);
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /** New strings to show: the range becomes 0 .. length - 1, keeping the value where it fits. */
    public void refreshByNewDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        minValue = 0;
        maxValue = displayedValues.length - 1;
        setValue(value);
    }

    public String getContentByCurrValue() {
        return contentOf(value);
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private int clamp(int v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private String contentOf(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        return getHeight() / (float) SHOWN_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(80), widthMeasureSpec);
        int height = resolveSize((int) dp(40) * SHOWN_ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        if (row <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        int shift = Math.round(-dragOffset / row);
        int shown = clamp(value + shift);
        float rest = dragOffset + (shown - value) * row;
        for (int i = -SHOWN_ROWS / 2 - 1; i <= SHOWN_ROWS / 2 + 1; i++) {
            int v = shown + i;
            if (v < minValue || v > maxValue) {
                continue;
            }
            float y = centerY + i * row + rest;
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * 2.5f));
            textPaint.setTextSize(row * (0.5f - 0.15f * distance));
            textPaint.setColor(Color.argb((int) (255 * (1f - 0.7f * distance)), 255, 255, 255));
            canvas.drawText(contentOf(v), getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                dragOffset = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            // On release the stub sets the new value at once with no scroll animation, where the
            // library animates the wheel settling on its row.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float row = rowHeight();
                // a fling goes on for v^2 / (2 * deceleration); more friction, shorter fling
                float deceleration = friction * 9.80665f * 39.37f * getResources().getDisplayMetrics().density * 160f;
                float fling = event.getActionMasked() == MotionEvent.ACTION_UP && deceleration > 0
                        ? Math.signum(velocity) * velocity * velocity / (2 * deceleration) : 0;
                int rows = row > 0 ? Math.round(-(dragOffset + fling) / row) : 0;
                dragOffset = 0;
                pick(value + rows);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves to a value as the user does, telling the listener when it changes. */
    private void pick(int newValue) {
        int oldValue = value;
        setValue(newValue);
        if (value != oldValue && listener != null) {
            listener.onValueChange(this, oldValue, value);
        }
    }
}
