/*
 * The callbacks that a heart-rate presenter uses to draw one night's curve and to set its date,
 * plus hooks for range changes and the pNN50/SDNN explanations.
 */
package unnamed;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

/** The first-generation heart-rate page of one night. */
public interface HeartRateView {
    void onRangeChanged(int range, int index);

    /** type 1 pNN50, 2 SDNN: the explanation asked for. */
    void onExplain(int type);

    void showExplain(int type);

    void setDate(String date);

    void showChart(ArrayList<Entry> entries, ArrayList<String> labels);

    void updateAxisMax(float axisMax);
}
