/*
 * Callbacks the presenter uses to hand on raw events, show messages, report that no bed is bound,
 * and pick the remote layout by bed type.
 */
package com.cyrolix.smartbed.view;

import com.cyrolix.smartbed.entity.MessageEvent;

/**
 * The MQTT remote screen as BedCtrlForMqttPresenter drives it.
 */
public interface IBedCtrlV1View {
    void requestData(MessageEvent messageEvent);

    void showInfo(String info);

    void showToast(String info);

    /** No bed is bound, so there is nothing to control. */
    void hintNoDevice();

    /** Shows the remote layout for a bed type: 41 (default), 42, 43 or 44. */
    void showRemote(int type);
}
