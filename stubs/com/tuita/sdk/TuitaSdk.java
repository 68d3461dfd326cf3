package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the push SDK, which no registry serves: only the app name it reports.
 */
public class TuitaSdk {
    public static String getAppName(Context context) {
        return context.getPackageName();
    }
}
