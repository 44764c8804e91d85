/*
 * Callbacks only. The presenter drives loading, the list, messages, the picked entry's mode and
 * the action dialog through them.
 */
package unnamed;

import org.json.JSONArray;

/**
 * What BedSharePresenter tells its screen (MyAttentionActivity): the attention list and the
 * outcome of remarks, deletes and authorizations.
 */
public interface BedShareView {
    void showLoading();

    void finishLoading();

    /** The attentions, and the side of the user's own bed. */
    void showAttentionList(JSONArray attentions, int side);

    void showError(String msg);

    void showMessage(String msg);

    void showNoBedTip(String msg);

    void onAuthorizeSuccess();

    void onAuthorizeFailed(String msg);

    /**
     * Unlike onAuthorizeFailed, which carries a message, this call carries nothing.
     */
    void onTokenExpired();

    /** The entry picked; isV2 chooses the detail screen of the second generation. */
    void onTrackSelected(boolean isV2);

    /** Whether the picked entry is a tracked one (which may be deleted). */
    void setTrackMode(boolean tracked);

    void showActionDialog();
}
