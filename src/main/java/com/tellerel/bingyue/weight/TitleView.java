/*
 * A plain TextView subclass used as the title bar; it adds no behaviour, so its look comes only
 * from layout attributes.
 */
package com.tellerel.bingyue.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title bar of the SDK's screens.
 */
public class TitleView extends TextView {
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
