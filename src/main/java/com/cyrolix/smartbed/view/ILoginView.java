/*
 * Callbacks to read the typed name and password, show errors or a loading dialog, open the home
 * page, and call showPW.
 */
package com.cyrolix.smartbed.view;

/**
 * The login screen as LoginPresenter drives it.
 */
public interface ILoginView {
    public String getLoginName();

    public String getPassword();

    public void showErrorToast(String message);

    public void showLoadDialog(String message);

    public void dismissDialog();

    public void forwardHomePage();

    public void showPW(boolean show);
}
