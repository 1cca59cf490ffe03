/*
 * Reads and writes flags in the app's private "protostar" SharedPreferences file. Writers use
 * apply, which updates the in-memory values at once and writes to disk later. The specific setters
 * are fixed-key or pass-through wrappers around the generic boolean pair.
 */
package com.dalsalia.protostar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    /**
     * Every accessor goes through this one file name, so all keys share one namespace.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("protostar", Context.MODE_PRIVATE);
    }

    public static void setIsUserLogin(Context context, String isUserLogin) {
        prefs(context).edit().putString("isUserLogin", isUserLogin).apply();
    }

    public static boolean getFirstBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setFirstBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stores under the caller's key exactly as setFirstBoolean does.
     */
    public static void setIsBindWx(Context context, String key, boolean value) {
        setFirstBoolean(context, key, value);
    }

    /**
     * The key read back by tests as the one-key flag.
     */
    public static void setOnekeyInit(Context context, boolean value) {
        setFirstBoolean(context, "onekeyInit", value);
    }
}
