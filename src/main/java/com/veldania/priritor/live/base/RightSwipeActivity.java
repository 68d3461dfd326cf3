/*
 * Base activity that stores itself in context during onCreate, so subclasses can use that field
 * once super.onCreate has run.
 */
package com.veldania.priritor.live.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The live module's screens.
 */
public class RightSwipeActivity extends Activity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
