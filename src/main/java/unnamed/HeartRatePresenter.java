/*
 * Adapts the shared sign-data flow of SignDataPresenter to heart rate. It reads and writes the
 * average heart rate field of AvgSignData, picks the by-device or by-user REST call, and hands the
 * parsed curve and the date to a HeartRateView. The view is kept in a public field that the
 * constructor sets, and every display hook calls it directly.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.entity.AvgSignData;
import com.cyrolix.smartbed.util.SoftideRestClient;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import org.json.JSONObject;

/** The night's heart-rate curve (event 39). */
public class HeartRatePresenter extends SignDataPresenter {
    public HeartRateView view;

    public HeartRatePresenter(Context context, HeartRateView view) {
        super(context, 39);
        this.view = view;
    }

    @Override
    protected String valueOf(AvgSignData data) {
        return data.getAvgHeartRate();
    }

    @Override
    protected void setValue(AvgSignData data, String value) {
        data.setAvgHeartRate(value);
    }

    @Override
    protected void request(JSONObject params, boolean byDevice) {
        if (byDevice) {
            // byDevice only chooses the device-id variant of the same request, and both variants
            // receive the same params object.
            SoftideRestClient.getHeartRateByDeviceIdV2(context, params);
        } else {
            SoftideRestClient.getHeartRateV2(context, params);
        }
    }

    @Override
    protected void show(String value) {
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // curve fills the two empty lists from the value string and returns a float, which is then
        // passed to the view as the y-axis maximum.
        float max = curve(value, entries, labels);
        // The chart gets its points and labels before the axis maximum is adjusted.
        view.showChart(entries, labels);
        view.updateAxisMax(max);
    }

    @Override
    protected void setDate(String date) {
        view.setDate(date);
    }

    /** type 1 pNN50, 2 SDNN. */
    public void requestInfo(int type) {
        // This only forwards the type to the view and makes no request.
        view.onExplain(type);
    }
}
