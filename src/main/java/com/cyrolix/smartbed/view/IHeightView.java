/*
 * Screen callbacks to set and read a height, and to report success, errors or a token failure.
 */
package com.cyrolix.smartbed.view;

public interface IHeightView {
    void setHeight(int height);

    int getHeight();

    void showSuccessDialog();

    void showErrorToast(String errorMsg);

    void showTokenError();
}
