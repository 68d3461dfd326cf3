package com.veldania.priritor.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ZSSecret {
    /** The text as URL-safe Base64, as the pages read their parameters. */
    public static String encrypt(String text) {
        // URL_SAFE uses "-" and "_" in place of "+" and "/", and NO_WRAP keeps the output on one
        // line. A null text throws.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
