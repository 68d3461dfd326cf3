/*
 * An ImageView with just the two-argument constructor, so it can be inflated from layout XML; it
 * adds no behaviour.
 */
package com.facebook.drawee.uil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZSImageView extends ImageView {
    public ZSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
