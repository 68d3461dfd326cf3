package com.veldania.priritor.utils;

import com.veldania.priritor.MainApplication;

public class AppForegroundChecker {
    /** Whether any of the app's activities is started. */
    public static boolean isForeground() {
        // Delegates to MainApplication, which must already exist.
        return MainApplication.getInstance().isForeground();
    }
}
