package com.heytap.msp.sdk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The download dialog's progress (0-100), a plain horizontal bar.
 */
public class RingTypeProgressBar extends ProgressBar {
    public RingTypeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
