/*
 * Runs one configurable launch of an app screen from system properties and prints what it shows
 * instead of asserting. Setup runs in order, backend, then network, then optional sign-in, before
 * the activity is built; each action is then applied with a settle after it, and finally the
 * screen lines, the latest toast and every started activity are printed. Actions find views by
 * resource id name through view, which also walks #child indexes.
 */
package com.veldania.priritor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric: starts the backend stand-in, signs in when app.user
 * (name:password) is given, launches app.activity (MainActivity by default) with app.extras
 * (key=value;...) on wifi (app.network=2g: on 2G, the emulated device's default), runs app.actions
 * (click:id, click:id#child, type:id=text, swipe:id=left|right, back; separated by ;) and prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        TestSupport.startBackend();
        // Any value other than 2g, including no value, switches to wifi.
        if (!"2g".equals(System.getProperty("app.network"))) {
            TestSupport.useWifi();
        }
        String user = System.getProperty("app.user", "");
        // Only a value with a colon signs in; the name is what precedes the first colon and the
        // password all that follows, so the password may itself hold colons.
        if (user.contains(":")) {
            Activity login = TestSupport.signIn(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
            System.out.println("signed in: " + login.isFinishing());
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("app.activity", "com.veldania.priritor.activity.MainActivity"));
        // Entries without "=" are skipped, so an empty property adds nothing; each entry splits at
        // its first "=" and is put as a String extra.
        for (String extra : System.getProperty("app.extras", "").split(";")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // The named class must be an Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        TestSupport.settle();
        // An empty property yields one empty action, which act ignores.
        for (String action : System.getProperty("app.actions", "").split(";")) {
            act(activity, action.trim());
            TestSupport.settle();
        }
        System.out.println("==== " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String line : TestSupport.screen(activity)) {
            System.out.println(line);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        // Drains the queue of started intents, printing the component class or, for an intent
        // without one, its action.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getAction()) + " " + started.getExtras());
        }
    }

    private static void act(Activity activity, String action) {
        if (action.startsWith("click:")) {
            view(activity, action.substring(6)).performClick();
        } else if (action.startsWith("type:")) {
            // Splitting with limit 2 cuts only at the first "=", so the typed text may contain
            // "=".
            String[] parts = action.substring(5).split("=", 2);
            TestSupport.type(activity, view(activity, parts[0]).getId(), parts[1]);
        } else if (action.startsWith("swipe:")) {
            String[] parts = action.substring(6).split("=", 2);
            View view = view(activity, parts[0]);
            // left swipes from x 300 to 20 and any other direction from 20 to 300, with a move
            // event between down and up.
            int from = parts[1].equals("left") ? 300 : 20, to = parts[1].equals("left") ? 20 : 300;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 100, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, 100, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, 100, 0));
        } else if (action.equals("back")) {
            activity.onBackPressed();
        }
    }

    /** A view by its id name; name#i is the i-th child of that view, name#i#j that child's j-th child. */
    private static View view(Activity activity, String name) {
        if (name.contains("#")) {
            int at = name.lastIndexOf('#');
            // The last "#" index is split off and the rest resolved recursively, so a#1#2 is child
            // 2 of child 1 of a.
            return ((android.view.ViewGroup) view(activity, name.substring(0, at))).getChildAt(Integer.parseInt(name.substring(at + 1)));
        }
        // The id name is looked up in the app's own package; getIdentifier returns 0 for a name it
        // does not know.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return activity.findViewById(id);
    }
}
