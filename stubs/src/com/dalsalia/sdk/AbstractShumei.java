// Stand-in for the device-id service: one random id per run of the app.
package com.dalsalia.sdk;

import java.util.UUID;

public abstract class AbstractShumei {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
