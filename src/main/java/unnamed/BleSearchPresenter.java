/*
 * Looks up nearby beds in the cloud. checkDevices posts the comma-joined advertised names through
 * AliFunction.postDeviceQuery, and the answer comes back as a MessageEvent for handleEvent to
 * read. Only events of type DEVICE_QUERY are read. Status 0 turns responseString into
 * BleSearchBean objects for onSearchResult, and any other status hands the raw text to onFailed.
 * An exception while reading the event is printed and swallowed, so the view then gets no call at
 * all.
 */
package unnamed;

import android.app.Activity;

import com.cyrolix.smartbed.entity.BleSearchBean;
import com.cyrolix.smartbed.entity.MessageEvent;
import com.cyrolix.smartbed.util.secondhttp.AliFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks the cloud about the beds a BLE scan found nearby and hands the answer to the screen.
 */
public class BleSearchPresenter {
    /** Event type of the cloud's answer to AliFunction.postDeviceQuery. */
    public static final int DEVICE_QUERY = 119;

    public Activity activity;
    public BleSearchView view;

    public BleSearchPresenter(Activity activity, BleSearchView view) {
        this.activity = activity;
        this.view = view;
    }

    /** ids: the advertised names, joined with commas. */
    public void checkDevices(Activity activity, String ids) {
        // Builds the body by plain concatenation, so ids "A,B" posts "device_ids=A,B". The
        // activity argument is passed on, not the field.
        AliFunction.postDeviceQuery(activity, "device_ids=" + ids);
    }

    /** The answer: status 0 with a JSON array of beds (device_id, bed_mode, is_bind, bed_type_name...). */
    public void handleEvent(MessageEvent event) {
        // Any other event type returns at once without touching the view.
        if (event.getEventType() != DEVICE_QUERY) {
            return;
        }
        try {
            // The message must be a map with "responseString" and "status". A message of another
            // type throws ClassCastException, which is caught below.
            Map<String, Object> map = (Map) event.getMessage();
            String response = (String) map.get("responseString");
            // The cast unboxes an Integer. A missing status throws NullPointerException, which is
            // also caught.
            if ((int) map.get("status") == 0) {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // BleSearchBean elements rather than plain maps.
                ArrayList<BleSearchBean> beds = new Gson().fromJson(response, new TypeToken<ArrayList<BleSearchBean>>() {
                }.getType());
                view.onSearchResult(beds);
            } else {
                view.onFailed(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
