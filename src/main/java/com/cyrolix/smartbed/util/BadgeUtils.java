/*
 * Sets or clears the number on the app's launcher icon by broadcasting the count, the package name
 * and, when known, the launcher activity class.
 */
package com.cyrolix.smartbed.util;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the app's launcher icon, sent to the launcher in its badge broadcast
 * (count, package and launcher activity). The icon is the one the badge is drawn on.
 */
public class BadgeUtils {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count, int iconRes) {
        Intent badge = new Intent(ACTION_BADGE_COUNT_UPDATE);
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app with no launcher activity sends only the count and the package.
        if (launcher != null && launcher.getComponent() != null) {
            badge.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        }
        context.sendBroadcast(badge);
    }

    public static void resetBadgeCount(Context context, int iconRes) {
        // Sends a count of 0.
        setBadgeCount(context, 0, iconRes);
    }
}
