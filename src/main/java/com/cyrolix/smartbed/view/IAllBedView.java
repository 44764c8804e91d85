/*
 * Callbacks a bed row uses to ask for a confirm dialog, passing that row's bed JSON.
 */
package com.cyrolix.smartbed.view;

import org.json.JSONObject;

/**
 * What a row of the all-beds list asks of its screen: confirm binding or unbinding its bed.
 */
public interface IAllBedView {
    void showBindDialog(JSONObject bed);

    void showUnbindDialog(JSONObject bed);
}
