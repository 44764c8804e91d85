/*
 * Callbacks to show the relation list from a JSON array, toggle the empty state, and call
 * forwardCare.
 */
package com.cyrolix.smartbed.view;

import org.json.JSONArray;

/**
 * A list of care relations (AttentionOnePresenter).
 */
public interface AttentionOneView {
    void refreshList(JSONArray careInfos);

    void showNoList(boolean empty);

    void forwardCare();
}
