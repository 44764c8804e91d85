/*
 * Draws a month chart from state held in public fields and set by setters, each of which calls
 * invalidate so the next onDraw repaints. onDraw takes the axis top from topValue and the label
 * steps from yLabelValues, and sizes the left margin from the widest formatted label. It then
 * paints the grid, band, bound labels and dates, and draws the two series last through drawSeries.
 * The two paints are shared by all steps, so each step sets its own style and colour first.
 * Setters turn a null list into an empty one.
 */
package com.cyrolix.smartbed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyrolix.smartbed.bean.DataEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 月报告趋势折线图: one point a day of the month (x by the date list), a blue and a green series,
 * the normal range (risk {low, high}) as a band, and the month's bounds ({max, min}) marked at the
 * right. The y axis runs from 0 to y_max (or a little over the largest value) with a label every
 * spaceDuring. Without sleep data only the axes and the band are drawn.
 */
public class CurersView extends View {

    /**
     * Shared by the grid, band and series; the band sets and clears its own dash effect, and
     * drawSeries leaves its stroke width for the next grid pass to reset.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sets the day slots: entities are placed by matching their dateTime against it.
     */
    public List<String> dateList = new ArrayList<>();
    public List<DataEntity> blueEntityList = new ArrayList<>();
    public List<DataEntity> greenEntityList = new ArrayList<>();
    public int normalColor = Color.parseColor("#53F1FF");
    public final int greenColor = Color.parseColor("#7ED321");
    /**
     * Used as the axis top only when positive.
     */
    public float y_max;
    public float y_Space = 1f;
    public float spaceDuring;
    public boolean showInteger = true;
    public Float[] mBoundaryValue;
    /**
     * The band needs both entries non-null; topValue reads only the high one.
     */
    public Float[] risk;
    /**
     * False still draws the axes, band, bounds and dates, but no series.
     */
    public boolean is_sleep_date = true;

    public CurersView(Context context) {
        super(context);
    }

    public CurersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList == null ? new ArrayList<>() : dateList;
        invalidate();
    }

    public void setBlueEntityList(List<DataEntity> list) {
        blueEntityList = list == null ? new ArrayList<>() : list;
        invalidate();
    }

    public void setGreenEntityList(List<DataEntity> list) {
        greenEntityList = list == null ? new ArrayList<>() : list;
        invalidate();
    }

    /** Colour of the blue series, "#RRGGBB". */
    public void setNormalColor(String color) {
        normalColor = Color.parseColor(color);
        invalidate();
    }

    public void setY_max(float y_max) {
        this.y_max = y_max;
        invalidate();
    }

    /** The smallest step the values take (1 for counts, 0.001 for ratios): labels keep its decimals. */
    public void setY_Space(float y_Space) {
        this.y_Space = y_Space;
        invalidate();
    }

    /** Value between two y labels. */
    public void setSpaceDuring(float spaceDuring) {
        this.spaceDuring = spaceDuring;
        invalidate();
    }

    public void setShowInteger(boolean showInteger) {
        this.showInteger = showInteger;
        invalidate();
    }

    /** Scale of the values; the points are drawn from the values as given. */
    public void setRatio(int ratio) {
    }

    /** {max, min} of the month, marked at the right edge. */
    public void setmBoundaryValue(Float[] boundaryValue) {
        mBoundaryValue = boundaryValue;
        invalidate();
    }

    /** Normal range {low, high}, drawn as a band. */
    public void setRisk(Float[] risk) {
        this.risk = risk;
        invalidate();
    }

    public void setIs_sleep_date(boolean is_sleep_date) {
        this.is_sleep_date = is_sleep_date;
        invalidate();
    }

    /** Top of the y axis. */
    public float topValue() {
        if (y_max > 0) {
            return y_max;
        }
        float top = 0f;
        for (DataEntity entity : blueEntityList) {
            top = Math.max(top, value(entity));
        }
        for (DataEntity entity : greenEntityList) {
            top = Math.max(top, value(entity));
        }
        if (risk != null && risk.length > 1 && risk[1] != null) {
            top = Math.max(top, risk[1]);
        }
        // Example with y_max 0: values up to 80 and a risk high of 100 give top 100, so the axis
        // ends at 120. With no data the axis runs 0 to 1, so the scale in onDraw never divides by
        // zero.
        return top > 0 ? top * 1.2f : 1f;
    }

    /** Values where the y labels stand, from 0 to the top. */
    public List<Float> yLabelValues() {
        float top = topValue();
        float step = spaceDuring > 0 ? spaceDuring : top / 5f;
        List<Float> values = new ArrayList<>();
        // The slack of a thousandth of a step keeps the top label when float error puts i * step
        // just over top, and i stops at 50. Example: top 120 and step 20 give seven labels, 0 to
        // 120.
        for (int i = 0; i * step <= top + step * 1e-3f && i <= 50; i++) {
            values.add(i * step);
        }
        return values;
    }

    public String formatValue(float value) {
        if (showInteger || y_Space >= 1f) {
            return String.valueOf(Math.round(value));
        }
        // Decimals come from y_Space: 0.001 gives 3, so 0.4567 prints as 0.457, and 0.05 gives
        // ceil(1.30) = 2.
        int decimals = (int) Math.ceil(-Math.log10(y_Space));
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    private static float value(DataEntity entity) {
        // A null reading counts as 0: it plots on the baseline and never raises the axis top.
        return entity.getFloat() == null ? 0f : entity.getFloat();
    }

    /** The day index of an entity: its date's place in the date list, else its own place. */
    public int dayIndex(List<DataEntity> list, int position) {
        int index = dateList.indexOf(list.get(position).getDateTime());
        // An entity whose date is not in the list falls back to its list position, so with no
        // dates a series fills the days from the left.
        return index >= 0 ? index : position;
    }

    public float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(dp(10));
        textPaint.setColor(Color.parseColor("#B4C1C9"));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        List<Float> labels = yLabelValues();
        float labelWidth = 0f;
        for (float value : labels) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(formatValue(value)));
        }
        // The left margin fits the widest y label; the right keeps 36 dp for the bound labels
        // drawn beyond the plot.
        float left = labelWidth + dp(8);
        float right = getWidth() - dp(36);
        float top = textHeight;
        float bottom = getHeight() - textHeight - dp(6);
        float topValue = topValue();
        // A view too small for these margins draws nothing rather than an inverted plot.
        if (right <= left || bottom <= top) {
            return;
        }
        // Pixels per unit: value v sits at bottom - v * scale, so topValue lands on the top edge.
        float scale = (bottom - top) / topValue;

        // y labels and grid
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        paint.setColor(Color.parseColor("#33FFFFFF"));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (float value : labels) {
            float y = bottom - value * scale;
            canvas.drawLine(left, y, right, y, paint);
            canvas.drawText(formatValue(value), left - dp(4), y + textHeight / 3f, textPaint);
        }

        // normal range
        if (risk != null && risk.length > 1 && risk[0] != null && risk[1] != null) {
            // Clamped to topValue, so a range above the axis stops at the plot top.
            float low = bottom - Math.min(risk[0], topValue) * scale;
            float high = bottom - Math.min(risk[1], topValue) * scale;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#2294D7FF"));
            canvas.drawRect(left, high, right, low, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#8894D7FF"));
            // Cleared after the two lines, since the same paint strokes the series.
            paint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0));
            canvas.drawLine(left, low, right, low, paint);
            canvas.drawLine(left, high, right, high, paint);
            paint.setPathEffect(null);
        }

        // month bounds at the right edge
        if (mBoundaryValue != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (Float bound : mBoundaryValue) {
                if (bound != null) {
                    float y = bottom - Math.min(bound, topValue) * scale;
                    canvas.drawText(formatValue(bound), right + dp(4), y + textHeight / 3f, textPaint);
                }
            }
        }

        // dates: about six along the axis
        int days = Math.max(dateList.size(), Math.max(blueEntityList.size(), greenEntityList.size()));
        float stepX = days > 1 ? (right - left) / (days - 1) : 0f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 31 dates give every ceil(31/6) = 6th: days 0, 6, …, 30, six labels.
        int every = Math.max(1, (int) Math.ceil(dateList.size() / 6f));
        for (int i = 0; i < dateList.size(); i += every) {
            String date = dateList.get(i);
            // Shows the last five characters of each date; shorter entries print whole, and null
            // prints as the text null.
            String label = date != null && date.length() >= 5
                    ? date.substring(date.length() - 5) : String.valueOf(date);
            canvas.drawText(label, left + i * stepX, bottom + dp(4) - metrics.ascent, textPaint);
        }

        if (is_sleep_date) {
            // Green is drawn second, so it lies over blue where the two meet.
            drawSeries(canvas, blueEntityList, normalColor, left, bottom, stepX, scale, topValue);
            drawSeries(canvas, greenEntityList, greenColor, left, bottom, stepX, scale, topValue);
        }
    }

    /**
     * Draws a dot at each point while building one path through them, then strokes the path in the
     * same colour; an empty list draws nothing. Points join in list order, not day order, so an
     * unsorted list gives a line that doubles back.
     */
    public void drawSeries(Canvas canvas, List<DataEntity> list, int color, float left, float bottom,
                           float stepX, float scale, float topValue) {
        Path path = new Path();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < list.size(); i++) {
            float x = left + dayIndex(list, i) * stepX;
            float y = bottom - Math.min(value(list.get(i)), topValue) * scale;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, dp(2.5f), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.5f));
        canvas.drawPath(path, paint);
    }
}
