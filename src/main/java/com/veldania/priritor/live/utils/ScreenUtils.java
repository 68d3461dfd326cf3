/*
 * Reads the screen size and picks the camera preview size whose long-to-short ratio best matches
 * the screen's.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

public class ScreenUtils {

    /** The screen's size in pixels, put into point. */
    public static Point getScreenSize(Context context, Point point) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        point.set(metrics.widthPixels, metrics.heightPixels);
        return point;
    }

    /** The preview size whose ratio is closest to the screen's; the larger on a tie. */
    public static Camera.Size getOptimalPreviewSize(Context context, List<Camera.Size> sizes) {
        Point screen = getScreenSize(context, new Point());
        // Ratios are taken long side over short side, so orientation does not matter: a 1080x1920
        // screen gives 1.777…, which a 1280x720 preview matches exactly.
        double target = (double) Math.max(screen.x, screen.y) / Math.min(screen.x, screen.y);
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double diff = Math.abs(ratio - target);
            // For the first size best is still null, but any finite diff is below MAX_VALUE, so
            // the left test passes first. An empty list returns null.
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
