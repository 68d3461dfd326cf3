/*
 * Hides the soft keyboard of the window that belongs to the activity given at construction.
 */
package com.veldania.priritor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The activity's soft keyboard.
 */
public class HintHelper {
    private final Activity activity;

    public HintHelper(Activity activity) {
        this.activity = activity;
    }

    public void hide() {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view is used, and its window token still lets the
        // keyboard be hidden.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
