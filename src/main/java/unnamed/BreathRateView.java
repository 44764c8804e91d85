/*
 * Receives what BreathRatePresenter sends: the date, then the chart entries and labels, then the
 * axis maximum from the same curve.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/** The first-generation breath-rate page of one night. */
public interface BreathRateView {
    void onRangeChanged(int range, int index);

    void setDate(String date);

    void showChart(ArrayList<Entry> entries, ArrayList<String> labels);

    void updateAxisMax(float axisMax);
}
