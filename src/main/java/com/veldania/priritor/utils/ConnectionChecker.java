/*
 * Reports whether the device is connected, using the application as context so callers need none,
 * with the same test that makes NetworkUtils return 0.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.priritor.MainApplication;

public class ConnectionChecker {
    /** True when the device has no connected network. */
    public static boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
