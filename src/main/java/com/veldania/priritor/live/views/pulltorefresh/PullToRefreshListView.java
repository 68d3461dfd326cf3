/*
 * ListView subclass with only the XML constructor; it adds no behaviour of its own.
 */
package com.veldania.priritor.live.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
