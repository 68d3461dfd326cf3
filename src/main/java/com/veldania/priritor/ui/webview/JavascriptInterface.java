package com.veldania.priritor.ui.webview;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.priritor.module.JSClick;

/**
 * What the page calls: each click arrives as JSON and goes on, as a JSClick, to the callback on
 * the main thread.
 */
public class JavascriptInterface {

    public interface JsClickCallback {
        void onJSClick(JSClick jsClick);
    }

    /** The name the page finds this object under. */
    public static final String NAME = "ydypt";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JsClickCallback callback;

    public void setJsClickCallback(JsClickCallback callback) {
        this.callback = callback;
    }

    @android.webkit.JavascriptInterface
    public void onClick(String json) {
        // This runs on a WebView background thread. Gson returns null for an empty or "null"
        // string and throws on malformed JSON.
        final JSClick click = new Gson().fromJson(json, JSClick.class);
        // Views may only be touched on the main thread. The callback field is read at run time, so
        // the callback set most recently receives the click.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null click, from an empty message, is dropped.
                if (callback != null && click != null) {
                    callback.onJSClick(click);
                }
            }
        });
    }
}
