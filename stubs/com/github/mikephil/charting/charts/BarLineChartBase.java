// Stand-in for MPAndroidChart's BarLineChartBase (not served here): a chart with an x axis and a
// left and right y axis. It sets the axis ranges from the data (or the ranges set by hand), places
// labels, grid lines and limit lines, and maps values to pixels; touches are highlighted through
// the first commit's ChartHighlighter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;

import unnamed.ChartHighlighter;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer leftTransformer = new Transformer(viewPortHandler);
    private final Transformer rightTransformer = new Transformer(viewPortHandler);
    private final ChartHighlighter<BarLineChartBase<T>> highlighter = new ChartHighlighter<>(this);
    private int maxVisibleCount = 100;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private float borderWidth = 1f;
    private int borderColor = Color.BLACK;
    private float[] customOffsets;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer;
    }

    @Override
    public float getMaxHighlightDistance() {
        return dp(500f);
    }

    /** Values are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleCount = count;
    }

    /** Zooming is not played by this stand-in. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Zooming is not played by this stand-in. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Zooming is not played by this stand-in. */
    public void setScaleXEnabled(boolean enabled) {
    }

    /** Zooming is not played by this stand-in. */
    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Border width in dp. */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** Fixed offsets (dp) of the content from the chart's edges, instead of computed ones. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[]{left, top, right, bottom};
    }

    @Override
    public void notifyDataSetChanged() {
        if (data != null) {
            calcMinMax();
        }
    }

    /** Axis ranges from the data's ranges, or as set on the axes. */
    protected void calcMinMax() {
        xAxis.calculate(data.getXMin(), data.getXMax());
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            axis.calculate(data.getYMin(axis.getAxisDependency()), data.getYMax(axis.getAxisDependency()));
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        return data == null ? null : highlighter.getHighlight(x, y);
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight highlight) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(highlight.getDataSetIndex());
        Transformer transformer = getTransformer(set.getAxisDependency());
        return new float[]{transformer.pixelX(entry.getX()), transformer.pixelY(entry.getY())};
    }

    private float maxLabelWidth(YAxis axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (int i = 0; i < axis.getEntries().length; i++) {
            width = Math.max(width, textPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    @Override
    protected void calculateOffsets() {
        calcMinMax();
        float min = dp(15f);
        float left = dp(extraLeftOffset) + min;
        float right = dp(extraRightOffset) + min;
        float top = dp(extraTopOffset) + min;
        float bottom = dp(extraBottomOffset) + min + legendHeight();
        if (showsLabels(axisLeft)) {
            left += maxLabelWidth(axisLeft) + dp(axisLeft.getXOffset());
        }
        if (showsLabels(axisRight)) {
            right += maxLabelWidth(axisRight) + dp(axisRight.getXOffset());
        }
        if (showsLabels(xAxis)) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            float height = textHeight(textPaint) + dp(xAxis.getYOffset());
            XAxis.XAxisPosition position = xAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += height;
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top += height;
            }
        }
        if (customOffsets != null) {
            left = dp(customOffsets[0]);
            top = dp(customOffsets[1]);
            right = dp(customOffsets[2]);
            bottom = dp(customOffsets[3]);
        }
        viewPortHandler.restrainViewPort(left, top, right, bottom);
        leftTransformer.prepare(xAxis.getAxisMinimum(), xAxis.getAxisMaximum(),
                axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        rightTransformer.prepare(xAxis.getAxisMinimum(), xAxis.getAxisMaximum(),
                axisRight.getAxisMinimum(), axisRight.getAxisMaximum());
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        paint.setShader(null);
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGridLines(canvas, content);
        drawLimitLines(canvas, content, true);
        int saveId = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        if (highlighted != null) {
            drawHighlights(canvas);
        }
        canvas.restoreToCount(saveId);
        drawLimitLines(canvas, content, false);
        // MPAndroidChart multiplies this limit by the current x zoom scale. Zoom is never applied
        // here, so the entry count is compared with the limit as set.
        if (data.getEntryCount() < maxVisibleCount) {
            drawValues(canvas);
        }
        drawAxes(canvas, content);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(borderWidth));
            paint.setColor(borderColor);
            canvas.drawRect(content, paint);
        }
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlights(Canvas canvas);

    /** Baseline of a value's text drawn for the entry at these pixels. */
    protected float valueBaseline(Entry entry, float pixelY) {
        return pixelY - dp(5f);
    }

    private void drawValues(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            ValueFormatter formatter = set.getValueFormatter() != null
                    ? set.getValueFormatter() : defaultValueFormatter;
            Transformer transformer = getTransformer(set.getAxisDependency());
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                String text = formatter.getFormattedValue(entry.getY(), entry, s, viewPortHandler);
                canvas.drawText(text, transformer.pixelX(entry.getX()),
                        valueBaseline(entry, transformer.pixelY(entry.getY())), textPaint);
            }
        }
    }

    private void drawGridLines(Canvas canvas, RectF content) {
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            for (float value : xAxis.getEntries()) {
                float x = leftTransformer.pixelX(value);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
                continue;
            }
            Transformer transformer = getTransformer(axis.getAxisDependency());
            paint.setColor(axis.getGridColor());
            paint.setStrokeWidth(dp(axis.getGridLineWidth()));
            for (float value : axis.getEntries()) {
                float y = transformer.pixelY(value);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, RectF content, boolean behindData) {
        for (AxisBase axis : new AxisBase[]{xAxis, axisLeft, axisRight}) {
            if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            Transformer transformer = axis == axisRight ? rightTransformer : leftTransformer;
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(line.getLineColor());
                paint.setStrokeWidth(dp(line.getLineWidth()));
                paint.setPathEffect(line.getDashPathEffect());
                textPaint.setTextSize(dp(line.getTextSize()));
                textPaint.setColor(line.getTextColor());
                LimitLine.LimitLabelPosition position = line.getLabelPosition();
                boolean rightSide = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || position == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                boolean topSide = position == LimitLine.LimitLabelPosition.RIGHT_TOP
                        || position == LimitLine.LimitLabelPosition.LEFT_TOP;
                textPaint.setTextAlign(rightSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
                String label = line.getLabel();
                if (axis == xAxis) {
                    float x = transformer.pixelX(line.getLimit());
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                    if (label != null && !label.isEmpty()) {
                        float textX = rightSide ? x - dp(line.getXOffset()) : x + dp(line.getXOffset());
                        float textY = topSide ? content.top + textHeight(textPaint)
                                : content.bottom - dp(line.getYOffset());
                        canvas.drawText(label, textX, textY, textPaint);
                    }
                } else {
                    float y = transformer.pixelY(line.getLimit());
                    canvas.drawLine(content.left, y, content.right, y, paint);
                    if (label != null && !label.isEmpty()) {
                        float textX = rightSide ? content.right - dp(line.getXOffset())
                                : content.left + dp(line.getXOffset());
                        float textY = topSide ? y - dp(line.getYOffset())
                                : y + dp(line.getYOffset()) + textHeight(textPaint);
                        canvas.drawText(label, textX, textY, textPaint);
                    }
                }
                paint.setPathEffect(null);
            }
        }
    }

    private void drawAxes(Canvas canvas, RectF content) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.GRAY);
        XAxis.XAxisPosition position = xAxis.getPosition();
        boolean bottom = position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED
                || position == XAxis.XAxisPosition.BOTTOM_INSIDE;
        boolean top = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED
                || position == XAxis.XAxisPosition.TOP_INSIDE;
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            if (bottom) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            }
            if (top) {
                canvas.drawLine(content.left, content.top, content.right, content.top, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (showsLabels(xAxis)) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float offset = dp(xAxis.getYOffset());
            float[] values = xAxis.getEntries();
            for (int i = 0; i < values.length; i++) {
                float x = leftTransformer.pixelX(values[i]);
                if (x < content.left - 1 || x > content.right + 1) {
                    continue;
                }
                String label = xAxis.getFormattedLabel(i);
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = textPaint.measureText(label) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                if (bottom) {
                    float baseline = position == XAxis.XAxisPosition.BOTTOM_INSIDE
                            ? content.bottom - offset - metrics.descent
                            : content.bottom + offset - metrics.ascent;
                    canvas.drawText(label, x, baseline, textPaint);
                }
                if (top) {
                    float baseline = position == XAxis.XAxisPosition.TOP_INSIDE
                            ? content.top + offset - metrics.ascent
                            : content.top - offset - metrics.descent;
                    canvas.drawText(label, x, baseline, textPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!showsLabels(axis)) {
                continue;
            }
            boolean left = axis == axisLeft;
            Transformer transformer = getTransformer(axis.getAxisDependency());
            textPaint.setTextSize(dp(axis.getTextSize()));
            textPaint.setColor(axis.getTextColor());
            textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? content.left - dp(axis.getXOffset()) : content.right + dp(axis.getXOffset());
            float half = textHeight(textPaint) / 2f - textPaint.getFontMetrics().descent;
            float[] values = axis.getEntries();
            for (int i = 0; i < values.length; i++) {
                float y = transformer.pixelY(values[i]) + half;
                canvas.drawText(axis.getFormattedLabel(i), x, y, textPaint);
            }
        }
    }
}
