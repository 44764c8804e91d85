/*
 * Drives the app's report charts under Robolectric. Each test builds a chart from entries, lays it
 * out and draws it into an offscreen bitmap, then checks axis ranges, pixel positions, labels and
 * marker text. Taps go through the chart's own onTouchEvent, so highlighting follows the library's
 * touch handling. Markers only refresh while the chart draws, which is why a test draws again
 * after tapping. The trend-view test calls the view's scaling and formatting helpers directly and
 * then draws once at the end.
 */
package com.cyrolix.smartbed.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyrolix.smartbed.bean.DataEntity;
import com.cyrolix.smartbed.report.other.CustomMPLineChartMarkerView;
import com.cyrolix.smartbed.report.other.XYMarkerView;
import com.cyrolix.smartbed.util.chart.marker.FloatLineChartMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DateAxisFormatter;

/**
 * Report charts as the report screens build them: points, bars and slices come from the entries,
 * a tap highlights the entry under it (through the first commit's ChartHighlighter) and the
 * app's markers and formatters show its values.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * The Robolectric application context is shared by every chart and marker; none of these views
     * is ever attached to a window.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures with EXACTLY specs, lays out at the origin and draws into an ARGB bitmap, so the
     * chart computes its content rect and value-to-pixel matrices; before this runs,
     * getContentRect and getPixelForValues have no real size to work from.
     */
    private static void layoutAndDraw(View chart, int width, int height) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, width, height);
        chart.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Sends a down and an up at the same point 50 ms apart straight to onTouchEvent, which the
     * chart's gesture handling reads as one tap rather than a drag.
     */
    private static void tap(View chart, float x, float y) {
        long now = SystemClock.uptimeMillis();
        chart.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void lineChartPlacesEntriesByValueAndATapShowsTheEntryInTheMarker() {
        LineChart chart = new LineChart(context);
        // Pinning the minimum at 0 keeps the lower bound fixed, so only the top gets padding: with
        // values up to 90 the axis ends at 90 + 9 = 99.
        chart.getAxisLeft().setAxisMinimum(0f);
        List<Entry> entries = Arrays.asList(new Entry(0, 60), new Entry(1, 90), new Entry(2, 75));
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(new LineDataSet(entries, "heart"));
        chart.setData(new LineData(sets));
        CustomMPLineChartMarkerView marker = new CustomMPLineChartMarkerView(context, 1);
        marker.setxVals(Arrays.asList("09-01", "09-02", "09-03"));
        marker.setChartView(chart);
        chart.setMarker(marker);
        layoutAndDraw(chart, 600, 400);

        // The axis runs from the set minimum to the largest value plus 10% of the range.
        assertEquals(99f, chart.getAxisLeft().getAxisMaximum(), 0.01f);
        RectF content = chart.getViewPortHandler().getContentRect();
        MPPointD low = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(0, 60);
        MPPointD high = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(1, 90);
        MPPointD zero = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(2, 0);
        assertEquals(content.left, low.x, 0.01);
        assertEquals(content.right, zero.x, 0.01);
        assertEquals(content.bottom, zero.y, 0.01);
        // With the axis running 0 to 99, the value 90 sits 90/99 of the content height above the
        // bottom edge; the 0.5 px tolerance allows for rounding in the matrices.
        assertEquals(content.bottom - content.height() * 90 / 99, high.y, 0.5);

        // Tapping 5 px below the point still highlights entry x=1, because the highlighter picks
        // the entry closest to the touch.
        tap(chart, (float) high.x, (float) high.y + 5);
        assertEquals(1f, chart.getHighlighted()[0].getX(), 0f);
        // The marker's text is set from the highlighted entry during drawing, so a second draw is
        // needed before tvValue holds anything to read.
        layoutAndDraw(chart, 600, 400);
        // Marker 1 shows the x label at index 1 and the y value on a new line.
        assertEquals("09-02\n90", marker.tvValue.getText().toString());

        // Tapping the same entry a second time clears the highlight instead of keeping it.
        tap(chart, (float) high.x, (float) high.y + 5);
        assertNull(chart.getHighlighted());
    }

    @Test
    public void barChartKeepsHalfABarAroundTheEntriesAndLabelsThemByDate() {
        CustomBarChart chart = new CustomBarChart(context);
        BarDataSet set = new BarDataSet(Arrays.asList(new BarEntry(0, 2), new BarEntry(1, 4)), "");
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(set);
        BarData data = new BarData(sets);
        // A bar width of 0.5 leaves 0.25 on each side of an entry, so entries at 0 and 1 give an x
        // axis from -0.25 to 1.25, as the asserts below check.
        data.setBarWidth(0.5f);
        chart.getXAxis().setValueFormatter(new DateAxisFormatter(chart, Arrays.asList("08.31", "09.01")));
        chart.getXAxis().setGranularity(1f);
        chart.setData(data);
        layoutAndDraw(chart, 600, 400);

        assertEquals(-0.25f, chart.getXAxis().getAxisMinimum(), 0f);
        assertEquals(1.25f, chart.getXAxis().getAxisMaximum(), 0f);
        // One label a day: the granularity keeps them from standing between two bars.
        assertEquals(2, chart.getXAxis().getEntries().length);
        assertEquals("08.31", chart.getXAxis().getFormattedLabel(0));
        assertEquals("09.01", chart.getXAxis().getFormattedLabel(1));
        // Positions before the first label and after the last one show nothing.
        DateAxisFormatter formatter = (DateAxisFormatter) chart.getXAxis().getValueFormatter();
        // Positions -1 and 2 fall outside the two labels, so the formatter returns an empty string
        // for them.
        assertEquals("", formatter.getFormattedValue(-1f));
        assertEquals("", formatter.getFormattedValue(2f));
    }

    @Test
    public void pieTapSelectsTheSliceUnderTheFingerAndValuesReadAsPercents() {
        PieChart chart = new PieChart(context);
        // Rotation 0 starts the first slice at 3 o'clock, which the tap angles below rely on.
        chart.setRotationAngle(0f);
        chart.setUsePercentValues(true);
        PieDataSet set = new PieDataSet(Arrays.asList(new PieEntry(1, "deep"), new PieEntry(1, "light"),
                new PieEntry(2, "awake")), "");
        PieData data = new PieData(set);
        chart.setData(data);
        layoutAndDraw(chart, 400, 400);

        // Slices run clockwise from 3 o'clock: deep 0-90, light 90-180, awake 180-360 degrees.
        tap(chart, 250, 250);
        // Values 1, 1 and 2 out of 4 give slices of 90, 90 and 180 degrees. In the 400x400 chart
        // the centre is (200, 200): (250, 250) lies 45 degrees clockwise, inside deep, and (200,
        // 120) lies straight above at 270 degrees, inside awake.
        assertEquals(0f, chart.getHighlighted()[0].getX(), 0f);
        tap(chart, 200, 120);
        assertEquals(2f, chart.getHighlighted()[0].getX(), 0f);

        PercentFormatter formatter = new PercentFormatter(chart);
        // PercentFormatter checks the chart's percent setting on every call: with it on, the value
        // gets one decimal and " %"; once it is turned off, the same formatter returns the plain
        // one-decimal value.
        assertEquals("50.0 %", formatter.getFormattedValue(50f, set.getEntryForIndex(2), 0, null));
        chart.setUsePercentValues(false);
        assertEquals("2.0", formatter.getFormattedValue(2f, set.getEntryForIndex(2), 0, null));
    }

    @Test
    public void markersShowTheHighlightedEntry() {
        LineChart chart = new LineChart(context);
        // The formatter starts with an empty list and is filled through setLabels; the marker then
        // reads its labels by the entry's x.
        DateAxisFormatter labels = new DateAxisFormatter(chart, new ArrayList<>());
        labels.setLabels(Arrays.asList("22:00", "22:05"));
        XYMarkerView sleepMarker = new XYMarkerView(context, labels);
        // x=1 selects the second label, which follows the marker's fixed prefix.
        sleepMarker.refreshContent(new BarEntry(1, 3), null);
        assertEquals("Deep sleep 22:05", sleepMarker.tvContent.getText().toString());

        FloatLineChartMarkerView hoursMarker = new FloatLineChartMarkerView(context, 2);
        hoursMarker.setxVals(Arrays.asList("09-01"));
        // Marker 2 rounds 7.46 to one decimal, 7.5, and places the label for x=0 above it.
        hoursMarker.refreshContent(new BarEntry(0, 7.46f), null);
        assertEquals("09-01\n7.5", hoursMarker.tvValue.getText().toString());
    }

    @Test
    public void trendViewScalesItsAxisFromTheMonthsValues() {
        CurersView view = new AvgHeartRateTrendView(context);
        DataEntity day = new DataEntity();
        day.setDateTime("2024-09-02");
        day.setFloat(40f);
        view.setDateList(Arrays.asList("2024-09-01", "2024-09-02"));
        view.setBlueEntityList(Arrays.asList(day));
        // The risk bounds give a normal range of 20 to 50. The larger of that and the value 40 is
        // 50, and a fifth over 50 is 60.
        view.setRisk(new Float[]{20f, 50f});
        // Without y_max the axis ends a fifth over the larger of the values and the normal range.
        assertEquals(60f, view.topValue(), 0.01f);
        // dayIndex looks the entry's date up in the date list; the single entry matches the second
        // date, so the result is index 1.
        assertEquals(1, view.dayIndex(view.blueEntityList, 0));

        view.setY_max(95);
        view.setSpaceDuring(30);
        // With y_max 95 and a spacing of 30, the labels step 0, 30, 60, 90 and stop before passing
        // 95.
        assertEquals(Arrays.asList(0f, 30f, 60f, 90f), view.yLabelValues());
        view.setShowInteger(false);
        view.setY_Space(0.001f);
        // With integer display off and a step of 0.001, values show three decimals, so 0.3 becomes
        // 0.300.
        assertEquals("0.300", view.formatValue(0.3f));
        // The final draw runs onDraw with all the settings above; the test only needs it to finish
        // without throwing.
        layoutAndDraw(view, 600, 300);
    }
}
