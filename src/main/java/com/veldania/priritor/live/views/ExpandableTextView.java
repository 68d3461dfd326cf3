/*
 * Plain TextView subclass that adds nothing beyond the constructor used when inflating from layout
 * XML.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
