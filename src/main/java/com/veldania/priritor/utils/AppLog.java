/*
 * Sends debug lines to Android's log under the given tag.
 */
package com.veldania.priritor.utils;

import android.util.Log;

public class AppLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
