package com.veldania.priritor.bases;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import http.HttpListener;
import http.HttpRequest;

/**
 * The app's screens: a context, the back button of their title bar, and empty request callbacks.
 */
public class BaseActivity extends FragmentActivity implements HttpListener {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before a subclass's own onCreate code runs, since subclasses call super first.
        context = this;
    }

    /** The title bar's back button. */
    public void onBackPressClick(View v) {
        // Public, returns void and takes a View, which is the shape an android:onClick handler
        // needs.
        finish();
    }

    public void setStateBarColor(int color) {
        // setStatusBarColor needs API 21 or later.
        getWindow().setStatusBarColor(color);
    }

    @Override
    public void onHttpStart(HttpRequest request) {
    }

    @Override
    public void onHttpResponse(HttpRequest request) {
    }

    @Override
    public void onHttpError(HttpRequest request) {
    }
}
