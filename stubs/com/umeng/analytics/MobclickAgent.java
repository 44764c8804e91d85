/*
 * Stand-in for the umeng analytics service (com.umeng.analytics.MobclickAgent, not in the served
 * umeng common jar). Analytics is a service that is not rebuilt: events, pages and sign-ins are
 * written to the log and kept in memory, and nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "analytics";
    /** The events recorded in this run, newest last ("event id" or "event id {attributes}"). */
    public static final List<String> EVENTS = new ArrayList<>();

    private static synchronized void record(String line) {
        EVENTS.add(line);
        Log.d(TAG, line);
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record(eventId + " " + attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record(eventId + " " + attributes + " " + value);
    }

    public static void onPageStart(String page) {
        record("page start " + page);
    }

    public static void onPageEnd(String page) {
        record("page end " + page);
    }

    public static void onProfileSignIn(String userId) {
        record("sign in " + userId);
    }

    public static void onProfileSignOff() {
        record("sign off");
    }
}
