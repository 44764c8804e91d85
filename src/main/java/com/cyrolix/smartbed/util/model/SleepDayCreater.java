/*
 * Flattens a report JSON object one level, replacing arrays with list text and nested objects with
 * their JSON text. Gson then maps the flat object onto the entity's fields. SleepPeriodCreater
 * reuses the same parse.
 */
package com.cyrolix.smartbed.util.model;

import com.cyrolix.smartbed.entity.v2.SleepDayV5;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Builds a SleepDayV5 from the server's day report JSON. The Realm entity keeps each list as text,
 * so every JSON array or object in the report is turned into its "[a,b,...]" text first.
 */
public class SleepDayCreater {

    /**
     * @return the day, or null when the text is empty
     */
    public static SleepDayV5 create(String json) {
        return parse(json, SleepDayV5.class);
    }

    static <T> T parse(String json, Class<T> clazz) {
        // Null, empty or whitespace-only input returns null. Text that is not a JSON object makes
        // the parser or getAsJsonObject throw instead.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        JsonObject report = JsonParser.parseString(json).getAsJsonObject();
        JsonObject flat = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : report.entrySet()) {
            JsonElement value = entry.getValue();
            // Only top-level values change; numbers, strings, booleans and JSON nulls are copied
            // unchanged.
            flat.add(entry.getKey(), value.isJsonArray() ? new JsonPrimitive(listText(value.getAsJsonArray()))
                    : value.isJsonObject() ? new JsonPrimitive(value.toString()) : value);
        }
        return new Gson().fromJson(flat, clazz);
    }

    /** ["a","b"] and [1,2] become "[a,b]" and "[1,2]". */
    private static String listText(JsonArray array) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < array.size(); i++) {
            JsonElement item = array.get(i);
            if (i > 0) {
                text.append(',');
            }
            // Primitives lose their quotes, while nested arrays, objects and nulls keep their JSON
            // text, so ["a",{"x":1},null] becomes [a,{"x":1},null].
            text.append(item.isJsonPrimitive() ? item.getAsString() : item.toString());
        }
        return text.append(']').toString();
    }
}
