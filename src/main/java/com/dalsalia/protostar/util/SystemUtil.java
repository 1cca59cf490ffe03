package com.dalsalia.protostar.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SystemUtil {
    /** Empty where the system withholds the IMEI (from Android 10 on, from every ordinary app). */
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getOpenUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
