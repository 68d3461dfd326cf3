/*
 * Converts density-independent pixels to physical pixels, rounding to the nearest pixel.
 */
package com.veldania.priritor.league.util;

import android.content.Context;

public class DensityUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
