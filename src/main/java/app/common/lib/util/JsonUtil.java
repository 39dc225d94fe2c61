/*
 * Converts objects to and from JSON through one shared Gson instance, which can be reused across
 * threads.
 */
package app.common.lib.util;

import com.google.gson.Gson;

/**
 * The app's JSON helper, on Gson.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
