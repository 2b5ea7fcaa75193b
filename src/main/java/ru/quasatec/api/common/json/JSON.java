package ru.quasatec.api.common.json;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * parse gives Map for objects, Object[] for arrays, Long for integral numbers (Double for
 * others), Boolean, String and null.
 */
public class JSON {

    public static Object parse(String json) {
        return toJava(JsonParser.parseString(json));
    }

    public static String toString(Object value) {
        return new GsonBuilder().disableHtmlEscaping().serializeNulls().create().toJson(value);
    }

    private static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            Object[] result = new Object[array.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = toJava(array.get(i));
            }
            return result;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String s = p.getAsString();
            return s.matches("-?\\d+") ? (Object) Long.parseLong(s) : (Object) Double.parseDouble(s);
        }
        return p.getAsString();
    }
}
