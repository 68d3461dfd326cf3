/*
 * Maps the active connection to a small code: 0 none, 1 wifi, then 4G, 3G or 2G by the mobile
 * subtype.
 */
package com.veldania.priritor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network: 0 none, 1 wifi, 2 4G, 3 3G, 4 2G.
 */
public class NetworkUtils {

    /**
     * True only for code 1, so a connected mobile network gives false.
     */
    public static boolean isWifi(Context context) {
        return getNetworkType(context) == 1;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is missing or not yet connected gives 0 before its type is read.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connection that is not wifi, ethernet included, is sorted by this subtype. Subtypes
        // not listed, unknown among them, count as 3G, so NETWORK_TYPE_UMTS gives 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 2;
            default:
                return 3;
        }
    }
}
