/*
 * Callbacks only, with no logic. A presenter reports loading, toasts, logout, the relation's
 * account info, the dialog texts and the remark to the screen through these.
 */
package unnamed;

/**
 * An authorization between two accounts (BindAuthController): who it is, changing or ending it,
 * its remark.
 */
public interface AuthView {
    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg);

    void onLogout();

    /** The other account (or its remark), its gender, and this account's role in the relation. */
    void showAccountInfo(String name, int gender, int status);

    /**
     * Every dialog text, including the tip and both button labels, arrives ready-made, so the
     * screen only shows it.
     */
    void showAuthDialog(String account, String relation, int status, String tip, String confirm, String cancel);

    /** The relation's remark, whether this account follows, and the relation id. */
    void showRemarks(String remark, boolean focus, int id);
}
