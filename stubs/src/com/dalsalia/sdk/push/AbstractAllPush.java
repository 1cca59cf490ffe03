// Stand-in for the push service: logs the user it would register.
package com.dalsalia.sdk.push;

import android.util.Log;

public abstract class AbstractAllPush {
    public static void initUser(String userId, String type) {
        Log.i("AbstractAllPush", "push user " + userId + " type " + type);
    }
}
