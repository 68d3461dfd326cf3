/*
 * TextView subclass with only the layout-inflation constructor and nothing added.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
