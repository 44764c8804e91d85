// Stand-in for MPAndroidChart's PieChart (not served here): draws one slice per entry, sized by its
// share of the sum, from the rotation angle clockwise, with an optional hole, centre text, entry
// labels and values (as percents when asked). A tapped slice is highlighted and moves out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {

    private final RectF circleBox = new RectF();
    private boolean usePercentValues;
    private CharSequence centerText = "";
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private int entryLabelColor = Color.WHITE;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Values are drawn as percents of the sum. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Percent of the radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Percent of the radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Turning by touch is not played by this stand-in. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** Slices are always drawn whole, under the hole. */
    public void setDrawSlicesUnderHole(boolean enabled) {
    }

    /**
     * Does nothing in this stub, while the library recomputes the data's sums, the legend and the
     * offsets here.
     */
    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    protected void calculateOffsets() {
        IPieDataSet set = data.getDataSet();
        float left = dp(extraLeftOffset);
        float top = dp(extraTopOffset);
        float width = getWidth() - left - dp(extraRightOffset);
        float height = getHeight() - top - dp(extraBottomOffset) - legendHeight();
        viewPortHandler.restrainViewPort(left, top, dp(extraRightOffset),
                dp(extraBottomOffset) + legendHeight());
        float radius = Math.min(width, height) / 2f - dp(set.getSelectionShift());
        if (set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            // Room for the value lines and their texts.
            textPaint.setTextSize(dp(set.getValueTextSize()));
            radius = radius / (1f + set.getValueLinePart1Length()) - textHeight(textPaint);
        }
        radius = Math.max(0f, radius);
        float centerX = left + width / 2f;
        float centerY = top + height / 2f;
        circleBox.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /** The angle (degrees, from 3 o'clock clockwise) where each slice starts, and the end. */
    float[] sliceAngles() {
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        float[] angles = new float[set.getEntryCount() + 1];
        angles[0] = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float share = sum == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / sum;
            angles[i + 1] = angles[i] + 360f * share;
        }
        return angles;
    }

    private boolean isHighlighted(int index) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight highlight : highlighted) {
            if ((int) highlight.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = data.getDataSet();
        float[] angles = sliceAngles();
        float radius = circleBox.width() / 2f;
        float space = radius == 0f ? 0f : (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = angles[i + 1] - angles[i];
            if (sweep <= 0f) {
                continue;
            }
            RectF box = new RectF(circleBox);
            if (isHighlighted(i) && set.isHighlightEnabled()) {
                double middle = Math.toRadians(angles[i] + sweep / 2f);
                float shift = dp(set.getSelectionShift());
                box.offset((float) Math.cos(middle) * shift, (float) Math.sin(middle) * shift);
            }
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angles[i] + space / 2f, Math.max(0f, sweep - space), true, paint);
        }
        float centerX = circleBox.centerX();
        float centerY = circleBox.centerY();
        if (drawHole) {
            // Drawn whenever the hole is; the library draws the see-through ring only when its
            // radius is larger than the hole's.
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            // Fixed at 12 dp, black, on one line; the library takes the size and colour from its
            // centre-text setters and wraps the text within the hole.
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = centerY + textHeight(textPaint) / 3f;
            canvas.drawText(centerText.toString(), centerX, baseline, textPaint);
        }
        drawLabels(canvas, set, angles, radius);
    }

    private void drawLabels(Canvas canvas, IPieDataSet set, float[] angles, float radius) {
        float sum = data.getYValueSum();
        ValueFormatter formatter = set.getValueFormatter() != null
                ? set.getValueFormatter() : defaultValueFormatter;
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            double middle = Math.toRadians((angles[i] + angles[i + 1]) / 2f);
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues && sum != 0f
                        ? Math.abs(entry.getY()) / sum * 100f : entry.getY();
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                String text = formatter.getFormattedValue(value, entry, 0, viewPortHandler);
                drawAt(canvas, set, i, text, middle, set.getYValuePosition(), radius, inner, 0f);
            }
            if (drawEntryLabels && entry.getLabel() != null) {
                // Fixed at 10 dp; the library uses the size given to setEntryLabelTextSize.
                textPaint.setTextSize(dp(10f));
                textPaint.setColor(entryLabelColor);
                drawAt(canvas, set, i, entry.getLabel(), middle, set.getXValuePosition(), radius, inner,
                        textHeight(textPaint));
            }
        }
    }

    /**
     * Text in the middle of the slice's ring; or outside the circle at the end of a line that
     * leaves the slice outwards and turns level to the side.
     */
    private void drawAt(Canvas canvas, IPieDataSet set, int index, String text, double angle,
                        PieDataSet.ValuePosition position, float radius, float inner, float below) {
        float centerX = circleBox.centerX();
        float centerY = circleBox.centerY();
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        if (position != PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            float distance = (radius + inner) / 2f;
            canvas.drawText(text, centerX + cos * distance, centerY + sin * distance + below, textPaint);
            return;
        }
        float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
        float bend = radius * (1f + set.getValueLinePart1Length());
        float side = cos < 0 ? -1f : 1f;
        float bendX = centerX + cos * bend;
        float bendY = centerY + sin * bend;
        float endX = bendX + side * radius * set.getValueLinePart2Length();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        // Black or the slice colour, at 1 dp; the library uses the set's value line colour and
        // width when the slice colour is not taken.
        paint.setColor(set.isUsingSliceColorAsValueLineColor() ? set.getColor(index) : Color.BLACK);
        canvas.drawLine(centerX + cos * start, centerY + sin * start, bendX, bendY, paint);
        canvas.drawLine(bendX, bendY, endX, bendY, paint);
        textPaint.setTextAlign(side < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        canvas.drawText(text, endX + side * dp(4f), bendY + below + textHeight(textPaint) / 3f, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The slice under the touch, by its angle; null outside the circle. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null || circleBox.isEmpty()) {
            return null;
        }
        float dx = x - circleBox.centerX();
        float dy = y - circleBox.centerY();
        if (Math.hypot(dx, dy) > circleBox.width() / 2f) {
            return null;
        }
        float[] angles = sliceAngles();
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((angle - rotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < angles.length - 1; i++) {
            if (fromStart < angles[i + 1] - rotationAngle) {
                return new Highlight(i, data.getDataSet().getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight highlight) {
        float[] angles = sliceAngles();
        int index = (int) highlight.getX();
        double middle = Math.toRadians((angles[index] + angles[index + 1]) / 2f);
        float distance = circleBox.width() / 2f * 0.75f;
        return new float[]{circleBox.centerX() + (float) Math.cos(middle) * distance,
                circleBox.centerY() + (float) Math.sin(middle) * distance};
    }
}
