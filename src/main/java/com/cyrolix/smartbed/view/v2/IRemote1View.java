/*
 * Marks a passed Android View pressed or not, or reports no device.
 */
package com.cyrolix.smartbed.view.v2;

import android.view.View;

public interface IRemote1View {
    void showPressed(View view, boolean pressed);

    void hintNoDevice();
}
