/*
 * Drawing helpers: one builds a rounded, outlined rectangle background, the other reads the
 * module's theme colour.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.veldania.priritor.live.R;

public class DrawableUtils {

    /** A rounded rectangle filled and outlined in the given colours. */
    public static GradientDrawable createBackground(int fill, int stroke, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        // The outline is always 1 pixel wide, whatever the radius.
        drawable.setStroke(1, stroke);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static int getThemeColor(Context context) {
        // This two-argument getColor needs API level 23 or higher.
        return context.getResources().getColor(R.color.theme_color, null);
    }
}
