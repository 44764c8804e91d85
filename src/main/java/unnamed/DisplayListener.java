/*
 * Callbacks to hide, show or retry a display and supply its label.
 */
package unnamed;

public interface DisplayListener {
    void onHide();

    String getLabel();

    void onShow();

    void onRetry();
}
