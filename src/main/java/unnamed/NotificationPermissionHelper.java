/*
 * Specializes the base permission handler for one notification-service permission string. For that
 * permission, no rationale is shown, the grant check asks NotificationUtils whether notifications
 * are enabled, and the request intent opens NotificationUtils' settings screen. Every other
 * permission falls through to the base class unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class NotificationPermissionHelper extends BasePermissionHandler {
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull Activity activity, @NonNull String manifestPermission) {
        if (PermissionUtils.equalsPermission(manifestPermission, "android.permission.NOTIFICATION_SERVICE")) {
            return false;
        }
        return super.shouldShowRequestPermissionRationale(activity, manifestPermission);
    }

    @Override
    public boolean isPermissionGranted(@NonNull Context context, @NonNull String manifestPermission, boolean flag) {
        // The flag argument is ignored for the notification permission and is only passed on to
        // the base check.
        if (PermissionUtils.equalsPermission(manifestPermission, "android.permission.NOTIFICATION_SERVICE")) {
            return NotificationUtils.isEnabled(context);
        }
        return super.isPermissionGranted(context, manifestPermission, flag);
    }

    @Override
    public Intent getPermissionIntent(@NonNull Context context, @NonNull String manifestPermission) {
        if (PermissionUtils.equalsPermission(manifestPermission, "android.permission.NOTIFICATION_SERVICE")) {
            return NotificationUtils.getSettingsIntent(context);
        }
        return super.getPermissionIntent(context, manifestPermission);
    }
}
