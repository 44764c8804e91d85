/*
 * Fills in SignDataPresenter's hooks for snore durations: event 42, the snore field of
 * AvgSignData, the two v2 requests, and the view that shows the result.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.entity.AvgSignData;
import com.cyrolix.smartbed.util.SoftideRestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The night's snoring spells (event 42): a JSON list, or the items of a comma list. */
public class AntiSnorePresenter extends SignDataPresenter {
    public AntiSnoreView view;

    public AntiSnorePresenter(Context context, AntiSnoreView view) {
        super(context, 42);
        this.view = view;
    }

    @Override
    protected String valueOf(AvgSignData data) {
        return data.getSnoreDuration();
    }

    @Override
    protected void setValue(AvgSignData data, String value) {
        data.setSnoreDuration(value);
    }

    @Override
    protected void request(JSONObject params, boolean byDevice) {
        // byDevice picks the request by device id instead of the plain one.
        if (byDevice) {
            SoftideRestClient.getAntiSnoreByDeviceIdV2(context, params);
        } else {
            SoftideRestClient.getAntiSnoreV2(context, params);
        }
    }

    @Override
    protected void show(String value) {
        JSONArray durations = new JSONArray();
        try {
            // A value starting with "[" is parsed as JSON. Otherwise "12,30" becomes ["12","30"],
            // one string item each. A parse error leaves the empty array, which the view still
            // receives.
            durations = value.trim().startsWith("[") ? new JSONArray(value) : new JSONArray(value.split(","));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.showDurations(durations);
    }

    @Override
    protected void setDate(String date) {
        view.setDate(date);
    }
}
