/*
 * Keeps the page's pending file callbacks. onShowFileChooser stores the new callback and starts a
 * system chooser for any openable file. The owning activity must pass its onActivityResult calls
 * here for the callback to be answered. The array callback and the single Uri callback given at
 * construction both get the same result and are then cleared.
 */
package com.veldania.priritor.ydypt.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets the page choose a file: opens the chooser (request code 1) and hands the chosen file back.
 */
public class YDYBaseWebChromeClient extends WebChromeClient {
    public static final int FILE_CHOOSER = 1;

    private final Activity activity;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    public YDYBaseWebChromeClient(Activity activity, ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> uploadMessageArray) {
        this.activity = activity;
        this.uploadMessage = uploadMessage;
        this.uploadMessageArray = uploadMessageArray;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // A callback that is still waiting gets null before it is replaced, so the page that asked
        // earlier is not left without an answer.
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
        }
        uploadMessageArray = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER);
        // Returning true tells the WebView that the app shows the chooser and will answer the
        // callback.
        return true;
    }

    /** Hands the chooser's result to the page; null when nothing was chosen. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER) {
            return;
        }
        // A cancel or a null intent gives null. For example, RESULT_CANCELED makes the array
        // callback receive null, not an empty array.
        Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(result == null ? null : new Uri[] {result});
            // Cleared after answering, so a later result cannot answer the same request twice.
            uploadMessageArray = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }
}
