/*
 * Lists the callbacks of the nearby-bed search screen. BleSearchPresenter calls onSearchResult on
 * a status-0 answer and onFailed with the raw response otherwise; it calls none of the others.
 */
package unnamed;

import com.cyrolix.smartbed.entity.BleSearchBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The nearby-bed search screen as BleSearchPresenter drives it.
 */
public interface BleSearchView {
    /** The beds found nearby, as the cloud knows them. */
    void onSearchResult(ArrayList<BleSearchBean> list);

    void goToConnectStep();

    void showOpenLocationTip();

    void showLoading();

    void hideLoading();

    void onResult(String result);

    void onMessage(String message);

    void onFailed(String message);

    void onTip(String tip);

    void onError(String error);

    void onCancel();

    void onSuccess();

    void onComplete();

    void onTimeout();

    void onArrayResult(JSONArray result);

    void onObjectResult(JSONObject result);

    void onDetailResult(JSONObject result);
}
