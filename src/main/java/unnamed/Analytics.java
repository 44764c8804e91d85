/*
 * Sends named analytics events through MobclickAgent, some with extra attributes passed as a
 * string map. Several methods are aliases that forward unchanged, so either name records the same
 * event.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the screens, sent through MobclickAgent.
 */
public class Analytics {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Same as onEvent(context, eventId).
     */
    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /** Time spent (ms) on a page or function. */
    public static void onEventDuration(Context context, String eventId, long millis) {
        Map<String, String> map = new HashMap<>();
        // Durations are sent as decimal text; for example, 1500 ms is sent as "1500".
        map.put("duration", String.valueOf(millis));
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void reportDuration(Context context, String eventId, long millis) {
        onEventDuration(context, eventId, millis);
    }

    /** An article tapped: its category and title. */
    public static void onArticleEvent(Context context, String eventId, String category, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("title", title);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Same as onArticleEvent.
     */
    public static void track(Context context, String eventId, String category, String title) {
        onArticleEvent(context, eventId, category, title);
    }

    /** Time spent (ms) on a web page, with its category and title. */
    public static void logPageDuration(Context context, String eventId, String category, String title, long millis) {
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        map.put("title", title);
        // Sends the attributes of onArticleEvent plus the duration, all in one event.
        map.put("duration", String.valueOf(millis));
        MobclickAgent.onEvent(context, eventId, map);
    }

    /** An outcome (0 failed, 1 succeeded) of a step, with its label. */
    public static void onEvent(Context context, String eventId, String label, int result) {
        Map<String, String> map = new HashMap<>();
        map.put("label", label);
        // The result is sent as text, "0" or "1".
        map.put("result", String.valueOf(result));
        MobclickAgent.onEvent(context, eventId, map);
    }
}
