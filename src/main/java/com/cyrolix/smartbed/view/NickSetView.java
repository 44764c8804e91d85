/*
 * Declares a nickname screen contract with loading, title, initial nick, back-navigation and toast
 * callbacks.
 */
package com.cyrolix.smartbed.view;

public interface NickSetView {
    public void showLoading(String message);

    public void dismissLoading();

    public void setTbTitle(String msg);

    public void initNick(String nick);

    public void goBacktoLast();

    public void showToast(String msg);
}
