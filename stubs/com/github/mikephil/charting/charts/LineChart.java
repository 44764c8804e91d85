// Stand-in for MPAndroidChart's LineChart (not served here): draws each line set through its
// points (straight, stepped or curved), the fill under it, circles at the points and the lines
// through a highlighted point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The line through the set's points in pixels. */
    Path linePath(ILineDataSet set, Transformer t) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = t.pixelX(e.getX());
            float y = t.pixelY(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            Entry prev = set.getEntryForIndex(i - 1);
            float prevX = t.pixelX(prev.getX());
            float prevY = t.pixelY(prev.getY());
            LineDataSet.Mode mode = set.getMode();
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, prevY);
                path.lineTo(x, y);
            } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + x) / 2f;
                path.cubicTo(midX, prevY, midX, y, x, y);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER) {
                // Tangents through the neighbouring points, scaled by the intensity.
                Entry before = set.getEntryForIndex(Math.max(0, i - 2));
                Entry after = set.getEntryForIndex(Math.min(set.getEntryCount() - 1, i + 1));
                float k = set.getCubicIntensity();
                path.cubicTo(prevX + (x - t.pixelX(before.getX())) * k,
                        prevY + (y - t.pixelY(before.getY())) * k,
                        x - (t.pixelX(after.getX()) - prevX) * k,
                        y - (t.pixelY(after.getY()) - prevY) * k, x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Transformer t = getTransformer(set.getAxisDependency());
            Path line = linePath(set, t);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill is closed down to the bottom of the content area here, while the
                // library closes it at the level its fill formatter gives.
                fill.lineTo(t.pixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX()), content.bottom);
                fill.lineTo(t.pixelX(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int saveId = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top,
                            (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(saveId);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            // The whole line takes the set's first colour; the library gives each segment its own
            // colour when the set has more than one.
            paint.setColor(set.getColor(0));
            canvas.drawPath(line, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                float radius = dp(set.getCircleRadius());
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = t.pixelX(e.getX());
                    float y = t.pixelY(e.getY());
                    paint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, radius, paint);
                    // The hole is always drawn, at half the circle radius; the library draws it
                    // only when the set's circle hole is enabled, at the set's own hole radius.
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2f, paint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        for (Highlight highlight : highlighted) {
            ILineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            Entry entry = data.getEntryForHighlight(highlight);
            if (set == null || entry == null || !set.isHighlightEnabled()) {
                continue;
            }
            Transformer t = getTransformer(set.getAxisDependency());
            float x = t.pixelX(entry.getX());
            float y = t.pixelY(entry.getY());
            paint.setStyle(Paint.Style.STROKE);
            // A fixed 0.5 dp solid line; the library takes the set's highlight line width and its
            // dash effect.
            paint.setStrokeWidth(dp(0.5f));
            paint.setColor(set.getHighLightColor());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
    }
}
