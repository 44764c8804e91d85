/*
 * Shared base for the one-night sign data pages. A subclass says which figure of an AvgSignData it
 * shows, how to set that figure, how to send a request and how to display it. init shows the date
 * and then either the cached figure or a request. onMessage takes the answer for this page's event
 * type, merges it into the stored night for the user's own data, and shows it. curve turns a
 * figure string into chart entries and time labels from startTime, which init must set first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.cyrolix.smartbed.biz.AvgSignDataModel;
import com.cyrolix.smartbed.entity.AvgSignData;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.SPUtils;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

/**
 * The first-generation detail pages of one night (heart rate, breath rate, anti-snore), as
 * TurnoverPresenter does the turn-overs: the night's sign data from the Realm cache, else from the
 * server (by account, or by the followed bed's device), saved for the user's own bed.
 */
public abstract class SignDataPresenter {
    public Context context;
    public Realm realm;
    public AvgSignDataModel avgSignDataModel;
    public String startTime;
    /**
     * onMessage takes only MessageEvents of this type, so each page ignores the others' answers.
     */
    private final int eventType;

    public SignDataPresenter(Context context, int eventType) {
        this.context = context;
        this.eventType = eventType;
        realm = Realm.getDefaultInstance();
        avgSignDataModel = new AvgSignDataModel(realm);
    }

    /** The page's figure of the night's record. */
    protected abstract String valueOf(AvgSignData data);

    /**
     * Writes one figure into a stored record, so an answer changes only this page's field.
     */
    protected abstract void setValue(AvgSignData data, String value);

    /**
     * byDevice is true when params hold device_id and sensor_id instead of a phone.
     */
    protected abstract void request(JSONObject params, boolean byDevice);

    protected abstract void show(String value);

    protected abstract void setDate(String date);

    /** The night's date, then its figure: cached, else asked for. args hold "startTime". */
    public void init(Bundle args) {
        String date = (String) SPUtils.get(context, "date", "");
        // The date is shown before anything that can fail, so it appears even if the request setup
        // throws.
        setDate(date);
        try {
            startTime = args.getString("startTime");
            JSONObject params = new JSONObject();
            params.put("date", date);
            if ((Boolean) SPUtils.get(context, "myself", true)) {
                AvgSignData data = avgSignDataModel.getAvgSignDataByDate(date);
                // A null or empty figure counts as not cached, so the night is requested again.
                if (data != null && valueOf(data) != null && !valueOf(data).isEmpty()) {
                    show(valueOf(data));
                    return;
                }
                params.put("phone", (String) SPUtils.get(context, "loginname", ""));
                request(params, false);
            } else if ((Boolean) SPUtils.get(context, "track", false)) {
                params.put("phone", (String) SPUtils.get(context, "trackaccount", ""));
                request(params, false);
            } else {
                params.put("device_id", (String) SPUtils.get(context, "attention_id", ""));
                params.put("sensor_id", (int) SPUtils.get(context, "sensor_no", -1));
                request(params, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The server's answer: merged into the night's record (the user's own only) and shown. */
    public void onMessage(MessageEvent event) {
        if (event.getEventType() != eventType) {
            return;
        }
        try {
            Map<String, Object> map = (Map<String, Object>) event.getMessage();
            // Any status other than 0 drops the answer silently; a missing status throws on
            // unboxing and is caught below.
            if ((Integer) map.get("status") != 0) {
                return;
            }
            AvgSignData answer = new Gson().fromJson((String) map.get("responseString"), AvgSignData.class);
            if (answer == null) {
                return;
            }
            if ((boolean) SPUtils.get(context, "myself", true)) {
                AvgSignData saved = avgSignDataModel.getAvgSignDataByDate((String) SPUtils.get(context, "date", ""));
                if (saved == null) {
                    // A new night gets a random id, and then the whole answer is stored.
                    answer.setId(UUID.randomUUID().toString());
                    saved = answer;
                } else {
                    // An existing night keeps the other pages' figures; only this page's value is
                    // copied over.
                    setValue(saved, valueOf(answer));
                }
                avgSignDataModel.saveAvgSignData(saved);
            }
            show(valueOf(answer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A curve of "value" or "value:minutes" items (minutes to the next one, else 5) from the
     * night's start; returns the highest value.
     */
    protected float curve(String values, ArrayList<Entry> entries, ArrayList<String> labels) {
        // Because max starts at 0, a curve of only negative values returns 0.
        float max = 0;
        DateTime at = DateTime.parse(startTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        // Example: a start of 23:00 and "[60:10, 62, 65]" give entries (0,60), (1,62), (2,65),
        // labels 23:00, 23:10 and 23:15, and a returned max of 65.
        String[] items = values.replace("[", "").replace("]", "").split(",");
        for (int i = 0; i < items.length; i++) {
            String[] item = items[i].trim().split(":");
            float v = Float.parseFloat(item[0]);
            max = Math.max(max, v);
            entries.add(new Entry(i, v));
            labels.add(at.toString("HH:mm"));
            // Each label is taken before the time steps, so the last item's minutes never move a
            // label.
            at = at.plusMinutes(item.length > 1 ? Integer.parseInt(item[1]) : 5);
        }
        return max;
    }

    public void destroy() {
        realm.close();
    }
}
