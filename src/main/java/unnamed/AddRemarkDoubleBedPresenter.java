/*
 * Reads both side names from the view and sends them as left_side_index and right_side_index in
 * the request built by AddRemarkSingleBedPresenter.remarkRequest. Event 24 is then answered by the
 * shared handleRemarkReply, routed to this view's own methods.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.entity.MessageEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** Names both sides of a double bed someone else sleeps on; as AddRemarkSingleBedPresenter. */
public class AddRemarkDoubleBedPresenter {
    public Context context;
    public AddRemarkDoubleBedView view;
    public JSONObject bed;

    public AddRemarkDoubleBedPresenter(Context context, AddRemarkDoubleBedView view, String bedJson) {
        this.context = context;
        this.view = view;
        try {
            bed = new JSONObject(bedJson);
        } catch (Exception e) {
            bed = new JSONObject();
        }
    }

    public void submitRemark() {
        String left = view.getLeftRemark();
        String right = view.getRightRemark();
        // A request goes out when at least one side is named; the other side is then sent as an
        // empty string.
        if (left.isEmpty() && right.isEmpty()) {
            view.showToast("请输入备注");
            return;
        }
        try {
            JSONObject request = AddRemarkSingleBedPresenter.remarkRequest(context, bed);
            request.put("left_side_index", left);
            request.put("right_side_index", right);
            CloudApi.updateUserBind(context, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onRelogin() {
        CommonUtils.clearUserData(context);
    }

    public void handleMessageEvent(MessageEvent event) {
        if (event.getEventType() != 24) {
            return;
        }
        AddRemarkSingleBedPresenter.handleRemarkReply(event, view::openMainActivity, view::openAllBed, view::showToast, view::showReloginDialog);
    }
}
