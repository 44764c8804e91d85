/*
 * Draws a drawable resource as a chart marker at a highlighted point. draw takes an offset from
 * getOffsetForDrawing, clamped so the marker stays inside the chart. It sizes the drawable to
 * size, falling back to intrinsic dimensions for any zero side. It then translates the canvas and
 * draws, afterwards restoring both the canvas and the drawable's bounds. The chart is reached only
 * through a weak reference set by setChartView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView2 implements IMarker {

    public MPPointF offset = new MPPointF();
    /**
     * Scratch point that getOffsetForDrawing overwrites and returns on every call, so its result
     * must be read before the next call.
     */
    public MPPointF offsetBuffer = new MPPointF();
    public FSize size = new FSize();

    /**
     * Weak, so the marker doesn't keep the chart reachable; getChartView yields null if it was
     * never set or has been collected.
     */
    public WeakReference<Chart> chartView;
    public Context context;

    public Rect bounds = new Rect();
    public Drawable drawable;

    public MarkerView2(Context context, int layoutResource) {
        this.context = context;

        // The two-argument getDrawable taking a theme exists from API 21; older versions use the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= 21) {
            drawable = context.getResources().getDrawable(layoutResource, null);
        } else {
            drawable = context.getResources().getDrawable(layoutResource);
        }
    }

    public void setOffset(float offsetX, float offsetY) {
        offset.x = offsetX;
        offset.y = offsetY;
    }

    @Override
    public MPPointF getOffset() {
        return offset;
    }

    /**
     * Passing null resets to a zero offset instead of storing null.
     */
    public void setOffset(MPPointF offset) {
        this.offset = offset;

        if (this.offset == null) {
            this.offset = new MPPointF();
        }
    }

    public void setSize(FSize size) {
        this.size = size;
        if (this.size == null) {
            this.size = new FSize();
        }
    }

    public FSize getSize() {
        return size;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {

        // Do nothing
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        if(drawable == null) {
            return;
        }

        MPPointF offset = getOffsetForDrawing(posX, posY);

        FSize size = this.size;

        float width = size.width;
        float height = size.height;

        if(width == 0.f) {
            width = drawable.getIntrinsicWidth();
        }
        if(height == 0.f) {
            height = drawable.getIntrinsicHeight();
        }

        // The original bounds are saved into bounds, then replaced with the marker size at the
        // same top-left corner, the (int) casts truncating e.g. 12.7 to 12; the final setBounds
        // puts the saved ones back.
        drawable.copyBounds(bounds);
        drawable.setBounds(bounds.left, bounds.top, bounds.left + (int) width, bounds.top + (int) height);


        // Saving and restoring to saveId undoes the translate so later chart drawing is
        // unaffected.
        int saveId = canvas.save();

        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y);

        drawable.draw(canvas);

        canvas.restoreToCount(saveId);

        drawable.setBounds(bounds);
    }

    @Override
    public MPPointF getOffsetForDrawing(float posX, float posY) {

        MPPointF offset = getOffset();
        MPPointF offset2 = offsetBuffer;
        offset2.x = offset.x;
        offset2.y = offset.y;

        Chart chart = getChartView();

        float width = size.width;
        float height = size.height;

        if(width == 0.f && drawable != null) {
            width = drawable.getIntrinsicWidth();
        }
        if(height == 0.f && drawable != null) {
            height = drawable.getIntrinsicHeight();
        }

        // Staying in bounds for X
        if (posX + offset2.x < 0) {
            // Example: posX 10 with offset.x -20 would start at -10, so offset.x becomes -10 and
            // the left edge sits at 0. With chart width 300, posX 280 and width 50, an offset of 0
            // becomes -30. The right and bottom clamps run only when a chart is attached.
            offset2.x = -posX;
        } else if (chart != null && posX + width + offset2.x > chart.getWidth()) {
            offset2.x = chart.getWidth() - posX - width;
        }

        // Staying in bounds for Y
        if (posY + offset2.y < 0) {
            offset2.y = -posY;
        } else if (chart != null && posY + height + offset2.y > chart.getHeight()) {
            offset2.y = chart.getHeight() - posY - height;
        }

        return offset2;
    }

    public Chart getChartView() {
        return chartView == null ? null : chartView.get();
    }

    public void setChartView(Chart chart) {

        chartView = new WeakReference<>(chart);
    }
}
