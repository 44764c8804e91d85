/*
 * Turns a touch position into the chart entry to highlight. The touch pixel becomes a data x value
 * through the left-axis transformer. collectHighlights then gathers, from each highlight-enabled
 * data set, the entries at or nearest that x together with their pixel positions.
 * getNearestHighlight keeps the axis whose highlights lie vertically closest to the touch and
 * returns the nearest one within the provider's maximum highlight distance.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages highlight calculation and determines which value to highlight.
 */
public class ChartHighlighter<T extends BarLineScatterCandleBubbleDataProvider> implements IHighlighter {

    public T dataProvider;

    /**
     * Reused by collectHighlights and returned to callers directly, so a list obtained from one
     * call is emptied by the next.
     */
    public List<Highlight> highlights = new ArrayList<>();

    public ChartHighlighter(T dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public Highlight getHighlight(float x, float y) {

        // pos is a pooled point; its x is copied out before recycling, so pos must not be used
        // afterwards.
        MPPointD pos = getValuesByTouchPoint(x, y);
        float xVal = (float) pos.x;
        MPPointD.recycle(pos);

        return getNearestHighlight(xVal, x, y);
    }

    /**
     * Tries entries at exactly xVal; if there are none, it finds the entry closest to xVal under
     * the given rounding and takes all entries sharing its x. It returns an empty list only when
     * even that finds nothing.
     */
    public List<Highlight> buildHighlights(IDataSet dataSet, int dataSetIndex, float xVal, DataSet.Rounding rounding) {

        ArrayList<Highlight> highlights = new ArrayList<Highlight>();

        List<Entry> entries = dataSet.getEntriesForXValue(xVal);
        if (entries.size() == 0) {
            // Float.NaN as the y hint leaves the choice to x alone.
            Entry closest = dataSet.getEntryForXValue(xVal, Float.NaN, rounding);
            if (closest != null) {
                entries = dataSet.getEntriesForXValue(closest.getX());
            }
        }

        if (entries.size() == 0)
            return highlights;

        for (Entry entry : entries) {
            // Pixels come from the transformer of the set's own axis, so they match where the
            // entry is drawn.
            MPPointD pixels = dataProvider.getTransformer(dataSet.getAxisDependency()).getPixelForValues(entry.getX(), entry.getY());

            highlights.add(new Highlight(
                    entry.getX(), entry.getY(), (float)pixels.x, (float)pixels.y,
                    dataSetIndex, dataSet.getAxisDependency()));
        }

        return highlights;
    }

    /**
     * Returns the highlight closest to the given pixel position, only taking highlights
     * of the given axis into account (all of them if the axis is null), or null if none
     * is closer than minSelectionDistance.
     */
    public Highlight getClosestHighlight(List<Highlight> closestValues, float x, float y,
                                                YAxis.AxisDependency axis, float minSelectionDistance) {

        // Seeding with minSelectionDistance admits only strictly closer highlights: with a 50 px
        // limit, candidates at 30 and 12 px give the 12 px one, and a lone candidate at 60 px
        // gives null.
        Highlight closest = null;
        float distance = minSelectionDistance;

        for (int i = 0; i < closestValues.size(); i++) {
            Highlight high = closestValues.get(i);

            if (axis == null || high.getAxis() == axis) {

                float cDistance = getDistance(x, y, high.getXPx(), high.getYPx());
                if (cDistance < distance) {
                    closest = high;
                    distance = cDistance;
                }
            }
        }

        return closest;
    }

    public ChartData getChartData() {
        return dataProvider.getData();
    }

    /**
     * calculates the distance between the two given points.
     */
    public float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * Returns the minimum vertical distance (in pixels) from pos to the
     * highlights that belong to the given axis.
     */
    public float getMinimumDistance(List<Highlight> closestValues, float pos, YAxis.AxisDependency axis) {

        // Stays Float.MAX_VALUE when no highlight belongs to axis, which makes that axis lose the
        // comparison in getNearestHighlight.
        float distance = Float.MAX_VALUE;

        for (int i = 0; i < closestValues.size(); i++) {

            Highlight high = closestValues.get(i);

            if (high.getAxis() == axis) {

                float tempDistance = Math.abs(getHighlightY(high) - pos);
                if (tempDistance < distance) {
                    distance = tempDistance;
                }
            }
        }

        return distance;
    }

    public float getHighlightY(Highlight high) {
        return high.getYPx();
    }

    /**
     * Converts the touch position into chart values using the left axis.
     * The returned point is recyclable.
     */
    public MPPointD getValuesByTouchPoint(float x, float y) {

        YAxis.AxisDependency axis = YAxis.AxisDependency.LEFT;
        return dataProvider.getTransformer(axis).getValuesByTouchPoint(x, y);
    }

    public Highlight getNearestHighlight(float xVal, float x, float y) {
        List<Highlight> closestValues = collectHighlights(xVal, x, y);

        if (closestValues.isEmpty())
            return null;

        float leftdist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.LEFT);
        float rightdist = getMinimumDistance(closestValues, y, YAxis.AxisDependency.RIGHT);

        // The comparison is strict: a tie, or no left-axis highlight (distance MAX_VALUE), picks
        // RIGHT, while 40 px left against 90 px right picks LEFT.
        YAxis.AxisDependency axis = leftdist < rightdist ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT;

        float minDistance = dataProvider.getMaxHighlightDistance();
        Highlight detail = getClosestHighlight(closestValues, x, y, axis, minDistance);

        return detail;
    }

    public List<Highlight> collectHighlights(float xVal, float x1, float y1) {

        // Cleared first so highlights from an earlier touch don't mix with this one; a null data
        // object returns the list empty.
        highlights.clear();

        ChartData data = getChartData();

        if (data == null)
            return highlights;

        for (int i = 0, dataSetCount = data.getDataSetCount(); i < dataSetCount; i++) {
            IDataSet dataSet = data.getDataSetByIndex(i);

            // Skipped sets still consume their index i, so each Highlight's dataSetIndex stays the
            // set's real position in the chart data.
            if (!dataSet.isHighlightEnabled())
                continue;

            highlights.addAll(buildHighlights(dataSet, i, xVal, DataSet.Rounding.CLOSEST));
        }

        return highlights;
    }
}
