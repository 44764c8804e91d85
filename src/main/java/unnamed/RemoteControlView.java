/*
 * Implemented by the remote pages. RemoteController calls setPressedVisible on press and release,
 * and calls showNotBound when event 134 arrives.
 */
package unnamed;

import android.view.View;

/**
 * A remote page as RemoteController (and ContourBedPresenter) drive it: each key has a "pressed"
 * overlay that shows while the key is held.
 */
public interface RemoteControlView {
    void setPressedVisible(View pressedView, boolean visible);

    /** No bed is bound, so the key did nothing. */
    void showNotBound();
}
