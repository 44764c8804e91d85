/*
 * Reads and writes the one private preferences file every screen shares. put picks the editor
 * method by the value's runtime type, and get takes the raw stored value and converts it to the
 * default's type, so a value stored as one type can still be read as another.
 */
package com.cyrolix.smartbed.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's saved settings and state, in one preferences file. get returns the stored value as the
 * type of the default it is given (a date is kept as its milliseconds), or the default when the
 * key is not stored.
 */
public class SPUtils {
    public static final String FILE_NAME = "smartbed";

    private static SharedPreferences prefs(Context context) {
        // The application context opens the same file from any screen and keeps no activity alive.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null value removes the key.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Date) {
            editor.putLong(key, ((Date) value).getTime());
        } else {
            // Any other type is stored as its toString text and comes back as a String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but the values in memory change at once, so a
        // following get already sees them.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // getAll gives the value as whatever type was stored, and the conversions below adapt it.
        Object v = prefs(context).getAll().get(key);
        if (v == null || defaultValue == null) {
            // A null default returns the stored value unconverted.
            return v == null ? defaultValue : v;
        }
        try {
            if (defaultValue instanceof String) {
                return v instanceof String ? v : String.valueOf(v);
            } else if (defaultValue instanceof Integer) {
                // A stored "12" read with default 0 gives 12; a stored true throws
                // NumberFormatException and gives the default.
                return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
            } else if (defaultValue instanceof Long) {
                return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString().trim());
            } else if (defaultValue instanceof Float) {
                return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString().trim());
            } else if (defaultValue instanceof Boolean) {
                // Any text other than "true", in any letter case, reads as false.
                return v instanceof Boolean ? v : Boolean.parseBoolean(v.toString().trim());
            } else if (defaultValue instanceof Date) {
                if (v instanceof Number) {
                    return new Date(((Number) v).longValue());
                }
                // Text in "yyyy-MM-dd" form is parsed; other text falls back to the default.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(v.toString());
            }
        } catch (NumberFormatException | ParseException e) {
            return defaultValue;
        }
        // Defaults of other types return the stored value as it is.
        return v;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
