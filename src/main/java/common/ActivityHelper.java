/*
 * Adds each registered activity to a static list by weak reference, so the list does not keep a
 * closed activity from being collected.
 */
package common;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open live screens.
 */
public class ActivityHelper {
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    public static void register(Activity activity) {
        ACTIVITIES.add(new WeakReference<>(activity));
    }
}
