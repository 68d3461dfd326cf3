/*
 * A WebView built from layout XML that turns on JavaScript and DOM storage and exposes one
 * JavascriptInterface under its NAME. setJsClickCallback hands the callback to that object, which
 * delivers parsed clicks on the main thread.
 */
package com.veldania.priritor.ydypt.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.veldania.priritor.ui.webview.JavascriptInterface;

/**
 * The web tabs' web view: JavaScript on, and the page's clicks handed to the tab.
 */
public class CGridWebView extends WebView {
    private final JavascriptInterface javascriptInterface = new JavascriptInterface();

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public CGridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Added in the constructor, before any page loads, because a WebView only shows the object
        // to pages loaded after it is added.
        addJavascriptInterface(javascriptInterface, JavascriptInterface.NAME);
    }

    public void setJsClickCallback(JavascriptInterface.JsClickCallback callback) {
        javascriptInterface.setJsClickCallback(callback);
    }
}
