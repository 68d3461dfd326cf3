/*
 * ProgressBar created in code and set to indeterminate, so it animates without a progress value.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The live screens' loading spinner.
 */
public class BallSpinLoadingView extends ProgressBar {
    public BallSpinLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
