/*
 * Gives tests a running backend on the port named in the app's host_url, a wifi network, and a way
 * to run queued main-thread work and wait out background requests. It also flattens a screen into
 * its visible texts. The backend is held in one static field; ScriptedServer calls stopBackend and
 * startBackend to free the port and to take it back. signIn drives the real login screen and then
 * settles, so state set by a successful login is in place when it returns.
 */
package com.veldania.priritor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.priritor.activity.LoginActivity;

import backend.BackendServer;

import java.io.File;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the backend stand-in, lets the app settle, and reads a screen as a user sees it. */
public class TestSupport {

    public static int backendPort() {
        // Both backends bind this port so that the app's requests reach them. getPort gives -1
        // when the URL has no explicit port.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host_url)).getPort();
    }

    private static BackendServer backend;

    public static void startBackend() throws Exception {
        // The null check makes repeated calls, one per test, start the server only once.
        if (backend == null) {
            try {
                backend = BackendServer.start(backendPort(), new File("stubs/backend/backend-data.json"),
                        new File("stubs/backend/files").getAbsoluteFile());
            } catch (BindException alreadyRunning) {
                // started in this JVM by a runner outside this class loader
            }
        }
    }

    public static void stopBackend() {
        // Clearing the field lets the next startBackend bind again.
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Puts the device on wifi; Robolectric's default network is a 2G one. */
    public static void useWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until no request is running and background answers stop arriving. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        // Stops after eight quiet rounds in a row, which takes at least 320 ms given the 40 ms
        // sleep. It also stops after 15 s, without any error.
        while (quiet < 8 && System.currentTimeMillis() < end) {
            // Taken before idle() runs, so a round that found queued tasks counts as busy and
            // resets the count to zero.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !requestRunning();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(40);
        }
    }

    /** Signs in through the login screen and the stand-in; returns the login screen. */
    public static Activity signIn(String name, String password) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_name, name);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return login;
    }

    private static boolean requestRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads named http-request count, and only while RUNNABLE, so one that is
            // blocked or waiting counts as not running.
            if (thread.getName().equals("http-request") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of the visible views, in order; a web view as its loaded URL. */
    public static List<String> screen(Activity activity) {
        return screenOf(activity.getWindow().getDecorView());
    }

    public static List<String> screenOf(View root) {
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            lines.add("[web] " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are gathered depth-first, parent before children; an empty one adds no line.
            if (text != null && text.length() > 0) {
                lines.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
