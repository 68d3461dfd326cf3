package com.veldania.priritor.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    /** The device's IMEI, or "" when the app may not read it. */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }
}
