package com.veldania.priritor.utils;

import android.content.Context;

public class UrlOpener {
    /** Records the page that was opened; the return-to-mall click loads it (YDYPT_RETURN_MAIL). */
    public static void handleUrl(Context context, String url) {
        // A null or empty url keeps the page recorded last time.
        if (url != null && url.length() > 0) {
            PreferenceUtil.putString("YDYPT_RETURN_MAIL", url);
        }
    }
}
