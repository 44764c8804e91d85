/*
 * Joins two callers in one view. BedSharePresenter drives the methods inherited from BedShareView,
 * and the adapter's row callbacks carry that row's JSONObject, plus its position for a hold.
 */
package unnamed;

import com.cyrolix.smartbed.entity.MessageEvent;

import org.json.JSONObject;

/**
 * The attention screen: BedSharePresenter's view, and the rows' clicks from MyAttentionAdapter.
 */
public interface MyAttentionView extends BedShareView {
    /** The cloud replies, passed on to the presenter. */
    void requestData(MessageEvent event);

    void onRemarkResult(JSONObject item);

    /** A row was tapped: its entry is the one to show. */
    void onAttentionList(JSONObject item);

    /** A row was held: its entry gets the remark and delete actions. */
    void onAttentionDetail(JSONObject item, int position);
}
