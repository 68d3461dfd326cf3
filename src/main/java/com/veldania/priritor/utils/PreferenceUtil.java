/*
 * Reads and writes strings and longs in one private preferences file named "priritor", which is
 * fetched from the application on each call. Writes use apply, so they reach memory at once and
 * disk later. The instance holds no state, since every method is static.
 */
package com.veldania.priritor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.priritor.MainApplication;

/**
 * The app's shared preferences.
 */
public class PreferenceUtil {
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences("priritor", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
