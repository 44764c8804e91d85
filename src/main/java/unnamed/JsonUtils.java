/*
 * One shared Gson instance serves every method. fromJson, fromJsonByType and parse differ only in
 * their signatures. isJson uses JsonParser to check the shape of a text without binding it to a
 * class.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON to and from beans, with gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        // org.json values are written by their own toString, so Gson never walks their internal
        // fields.
        if (obj instanceof JSONObject || obj instanceof JSONArray) {
            return obj.toString();
        }
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static Object fromJsonByType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parse(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** True when the text is a JSON object. */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            // A JSON array or a primitive parses but gives false, and malformed text throws
            // JsonSyntaxException, which also gives false.
            return JsonParser.parseString(text).isJsonObject();
        } catch (JsonSyntaxException e) {
            return false;
        }
    }
}
