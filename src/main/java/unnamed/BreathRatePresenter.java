/*
 * Supplies the breath-rate hooks of SignDataPresenter, which is given event type 41. The hooks
 * read and write avgBreathRate on AvgSignData, pick which of two SoftideRestClient requests to
 * send, and turn a value into the chart on BreathRateView.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.entity.AvgSignData;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import org.json.JSONObject;

/** The night's breath-rate curve (event 41). */
public class BreathRatePresenter extends SignDataPresenter {
    public BreathRateView view;

    public BreathRatePresenter(Context context, BreathRateView view) {
        super(context, 41);
        this.view = view;
    }

    @Override
    protected String valueOf(AvgSignData data) {
        return data.getAvgBreathRate();
    }

    @Override
    protected void setValue(AvgSignData data, String value) {
        data.setAvgBreathRate(value);
    }

    @Override
    protected void request(JSONObject params, boolean byDevice) {
        // byDevice picks the query by device id over the other query; the same params go to either
        // one unchanged.
        if (byDevice) {
            SoftideRestClient.getBreathRateByDeviceIdV2(context, params);
        } else {
            SoftideRestClient.getBreathRateV2(context, params);
        }
    }

    @Override
    protected void show(String value) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // curve fills both lists and returns the value used as the y-axis maximum. The chart gets
        // its data before that maximum is applied.
        float max = curve(value, entries, labels);
        view.showChart(entries, labels);
        view.updateAxisMax(max);
    }

    @Override
    protected void setDate(String date) {
        view.setDate(date);
    }
}
