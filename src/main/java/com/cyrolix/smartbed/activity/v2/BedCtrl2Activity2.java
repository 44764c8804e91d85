/*
 * Replaces the parent's connection step with the launching intent's bind result: the result picks
 * the remote layout by its bed type and is then passed to the bed controller.
 */
package com.cyrolix.smartbed.activity.v2;

import com.cyrolix.smartbed.entity.BindBedResult;

import unnamed.JsonUtils;

/**
 * The LAN remote opened right after a bed is bound: the bind result (extra "obj", JSON) already
 * gives the bed's address and type, so no cloud request is made.
 */
public class BedCtrl2Activity2 extends BedCtrl2Activity {

    @Override
    public void connectBed() {
        BindBedResult bindResult = JsonUtils.fromJson((String) getIntent().getSerializableExtra("obj"), BindBedResult.class);
        // When the extra yields no result, only the no-device hint is shown; neither the remote
        // nor the controller is touched.
        if (bindResult == null) {
            hintNoDevice();
            return;
        }
        showRemote(remoteTypeOf(bindResult.bed_type));
        bedController.onBindResult(bindResult);
    }
}
