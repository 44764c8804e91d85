// Stand-in for MPAndroidChart's Chart (not served here): a view holding chart data, legend,
// description, marker and the highlighted values, drawn plainly on its canvas from the data. A tap
// highlights the nearest value and shows the marker there; tapping it again clears it. Animations,
// zoom, drag and turning are not played: such calls draw the chart at once or keep it as it is.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T data;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Used for values whose data set has no formatter of its own. */
    protected final ValueFormatter defaultValueFormatter = new ValueFormatter() {
    };
    protected Highlight[] highlighted;
    protected float extraLeftOffset;
    protected float extraTopOffset;
    protected float extraRightOffset;
    protected float extraBottomOffset;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private String noDataText = "No chart data available.";
    private IMarker marker;
    private boolean highlightPerTap = true;
    private float downX;
    private float downY;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected static float textHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data; the no-data text shows again. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Call after the data changed (and the data's own notifyDataChanged). */
    public abstract void notifyDataSetChanged();

    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    /** Null clears the highlights. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    public void highlightValue(Highlight highlight) {
        highlightValues(highlight == null ? null : new Highlight[]{highlight});
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Flinging is not played by this stand-in. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** Flinging is not played by this stand-in. */
    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    /** Extra room (dp) around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeftOffset = left;
        extraTopOffset = top;
        extraRightOffset = right;
        extraBottomOffset = bottom;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** The highlight for a touch at these pixels, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of this highlighted entry goes, in pixels. */
    protected abstract float[] getMarkerPosition(Entry entry, Highlight highlight);

    /** Sets the content rectangle and what depends on it, before drawing. */
    protected abstract void calculateOffsets();

    protected abstract void drawChart(Canvas canvas);

    /**
     * Child views are never laid out here, while MPAndroidChart's Chart lays each child out over
     * the chart's bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        if (isEmpty()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setColor(Color.rgb(247, 189, 51));
                textPaint.setTextSize(dp(12f));
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Room the legend takes below the chart. */
    protected float legendHeight() {
        if (!legend.isEnabled() || !hasLegendLabels()) {
            return 0f;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        return textHeight(textPaint) + 2 * dp(legend.getYOffset());
    }

    private boolean hasLegendLabels() {
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set instanceof IPieDataSet || (set.getLabel() != null && !set.getLabel().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private void drawLegend(Canvas canvas) {
        if (legendHeight() == 0f) {
            return;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        float box = dp(8f);
        float x = dp(legend.getXOffset() + extraLeftOffset);
        float baseline = getHeight() - dp(legend.getYOffset()) - textPaint.getFontMetrics().descent;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            int count = set instanceof IPieDataSet ? set.getEntryCount() : 1;
            for (int i = 0; i < count; i++) {
                String label = set instanceof IPieDataSet
                        ? ((IPieDataSet) set).getEntryForIndex(i).getLabel() : set.getLabel();
                if (label == null || label.isEmpty()) {
                    continue;
                }
                paint.setShader(null);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + dp(4f);
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + dp(10f);
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = description.getText();
        if (!description.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        textPaint.setTextSize(dp(description.getTextSize()));
        textPaint.setColor(description.getTextColor());
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - dp(description.getXOffset()),
                getHeight() - dp(description.getYOffset()), textPaint);
    }

    private void drawMarkers(Canvas canvas) {
        if (marker == null || highlighted == null) {
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        for (Highlight highlight : highlighted) {
            Entry entry = data.getEntryForHighlight(highlight);
            if (entry == null) {
                continue;
            }
            float[] position = getMarkerPosition(entry, highlight);
            // Only the x position is checked here, with one pixel of slack. MPAndroidChart skips a
            // marker whose point lies outside the content area in either x or y.
            if (position[0] < content.left - 1 || position[0] > content.right + 1) {
                continue;
            }
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, position[0], position[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float moved = (float) Math.hypot(event.getX() - downX, event.getY() - downY);
                if (moved < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (highlightPerTap) {
                        Highlight highlight = getHighlightByTouchPoint(event.getX(), event.getY());
                        boolean same = highlight != null && highlighted != null
                                && highlight.equalTo(highlighted[0]);
                        highlightValue(same ? null : highlight);
                    }
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
