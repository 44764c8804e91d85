/*
 * Callback pair for a permission request: only onGranted has to be written, and onDenied forwards
 * to PermissionCallbackHelper by default.
 */
package unnamed;

import java.util.List;

/**
 * Told the outcome of a runtime permission request. onGranted always comes once the request is
 * over, with the permissions granted (possibly none) and whether all of them were; onDenied
 * follows when any was refused, never being true when one of them may no longer be asked for.
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    /**
     * An override replaces the helper's logging unless it calls the helper itself.
     */
    default void onDenied(List<String> permissions, boolean never) {
        PermissionCallbackHelper.onDenied(this, permissions, never);
    }
}
