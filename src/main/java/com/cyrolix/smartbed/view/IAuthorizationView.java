/*
 * Callbacks the presenter uses: it reads the typed phone, and shows toasts, a loading dialog, two
 * hints, result dialogs and a token failure.
 */
package com.cyrolix.smartbed.view;

/**
 * The screen that asks another account for tracking or authorization (AuthorizationPresenter).
 */
public interface IAuthorizationView {
    /** The phone number typed in. */
    String getPhone();

    void showInfoToast(String msg);

    void showLoadingDialog();

    void dismissDialog();

    void hintGetDeviceInfo();

    void hintGetShareVerCode();

    void showSuccessDialog(String msg);

    void showErrorDialog(String msg);

    void showTokenError();
}
