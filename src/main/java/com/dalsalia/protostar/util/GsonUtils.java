/*
 * Serializes any object to a JSON string with a new Gson.
 */
package com.dalsalia.protostar.util;

import com.google.gson.Gson;

public class GsonUtils {
    public static String toJson(Object value) {
        return new Gson().toJson(value);
    }
}
