/*
 * Declares callbacks for a bed control screen, all pushed by a caller: side selection, remote
 * layout, page, bulb state, loading dialog and messages.
 */
package com.cyrolix.smartbed.view.v2;

public interface IBedCtrl2View {
    void showSelectDoubleBed();

    void showSelectRight();

    void hintNoDevice();

    void showSelectLeft();

    void showRemote(int remoteType);

    void setCurrentPage(int page);

    void bulbOn();

    void bulbOff();

    void dismissDialog();

    void showLoadDialog(String msg);

    void showToast(String msg);

    void showTokenError();

    void hintMsg(String msg);
}
