/*
 * The interface has one method, so a lambda can serve as the listener.
 */
package unnamed;

/**
 * Told when the soft keyboard opens or closes, with its height in pixels (0 when closed).
 */
public interface KeyboardListener {
    void onKeyboardChange(boolean isOpen, int keyboardHeight);
}
