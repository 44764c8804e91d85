/*
 * Adds typed names over SPUtils.put, so both old and new names write the same entries of one saved
 * settings file.
 */
package unnamed;

import android.content.Context;

import com.cyrolix.smartbed.util.SPUtils;

/**
 * The same saved settings as SPUtils (one file), under the names the newer screens call.
 */
public class SpUtils extends SPUtils {

    /**
     * putInt and saveInt do the same thing; a later write to the same key replaces the earlier
     * value.
     */
    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void saveInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
