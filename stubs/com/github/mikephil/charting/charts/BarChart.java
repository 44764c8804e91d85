// Stand-in for MPAndroidChart's BarChart (not served here): draws a bar from zero to each entry's
// value, plain or gradient coloured, with its value above it; a highlighted bar is drawn over in
// the highlight colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Transformer;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    /** A grey bar over the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Bars here are not stacked, so a highlight always covers the whole bar. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** The x range leaves half a bar of room at both ends. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        // Half a bar of room is always added at both ends here, while MPAndroidChart adds it only
        // when fit-bars is turned on and otherwise uses the data's plain x range.
        float half = data.getBarWidth() / 2f;
        xAxis.calculate(data.getXMin() - half, data.getXMax() + half);
    }

    /** The bar's rectangle in pixels. */
    RectF barRect(IBarDataSet set, Entry entry) {
        Transformer t = getTransformer(set.getAxisDependency());
        float half = data.getBarWidth() / 2f;
        return new RectF(t.pixelX(entry.getX() - half), t.pixelY(Math.max(entry.getY(), 0f)),
                t.pixelX(entry.getX() + half), t.pixelY(Math.min(entry.getY(), 0f)));
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                RectF bar = barRect(set, set.getEntryForIndex(i));
                if (drawBarShadow) {
                    paint.setShader(null);
                    // The shadow colour is fixed to this grey here, while MPAndroidChart takes it
                    // from the data set's bar shadow colour, which has the same grey as its
                    // default.
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, paint);
                }
                GradientColor gradient = set.getGradientColor(i);
                if (gradient != null) {
                    paint.setShader(new LinearGradient(bar.left, bar.bottom, bar.left, bar.top,
                            gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.CLAMP));
                } else {
                    paint.setShader(null);
                    paint.setColor(set.getColor(i));
                }
                canvas.drawRect(bar, paint);
                if (set.getBarBorderWidth() > 0f) {
                    paint.setShader(null);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(set.getBarBorderWidth()));
                    paint.setColor(set.getBarBorderColor());
                    canvas.drawRect(bar, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
        paint.setShader(null);
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        for (Highlight highlight : highlighted) {
            IBarDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            Entry entry = data.getEntryForHighlight(highlight);
            if (set == null || entry == null || !set.isHighlightEnabled()) {
                continue;
            }
            paint.setColor(set.getHighLightColor());
            paint.setAlpha(set.getHighLightAlpha());
            canvas.drawRect(barRect(set, entry), paint);
        }
    }

    @Override
    protected float valueBaseline(Entry entry, float pixelY) {
        float gap = dp(4.5f);
        if (drawValueAboveBar == entry.getY() >= 0) {
            return pixelY - gap;
        }
        return pixelY + gap + textHeight(textPaint);
    }
}
