/*
 * Writes one debug line with the denied list; never switches the wording to " for good: ".
 */
package unnamed;

import java.util.List;

/**
 * The default handling of refused permissions, which callbacks chain to: it logs them.
 */
public class PermissionCallbackHelper {

    public static void onDenied(PermissionCallback callback, List<String> permissions, boolean never) {
        Logger.d("permissions denied" + (never ? " for good: " : ": ") + permissions);
    }
}
