/*
 * Parses a JSON string into the given class with a new Gson.
 */
package com.dalsalia.protostar.util;

import com.google.gson.Gson;

public class GjsonUtil {
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
