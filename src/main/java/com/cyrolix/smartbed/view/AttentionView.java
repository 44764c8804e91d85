/*
 * Callbacks the presenter drives: loading and toast messages, a token failure, the relation's
 * menu, a confirm dialog and the nickname screen.
 */
package com.cyrolix.smartbed.view;

/**
 * A relation between two accounts (AttentionPresenter): who it is, ending it, its nickname.
 */
public interface AttentionView {
    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);

    void showTokenError();

    /** The other account (or its remark), its gender, and which side of the relation this one is. */
    void showPopMore(String name, int gender, int apply);

    /**
     * The tip and both button labels arrive ready to show, together with the account, relation and
     * apply value the dialog acts on.
     */
    void showConfirmCancelDialog(String account, String relation, int apply, String tip, String confirm, String cancel);

    /** Set the relation's nickname: the current one, whether it is the other's remark, the relation id. */
    void forwradSetCare(String remark, boolean attentionMy, int id);
}
