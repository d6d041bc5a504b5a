// Stand-in for the vendor design library's COUICircleProgressBar (a circular indeterminate progress view; the library
// is not served): called members only.
package com.garberex.appcompat.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class COUICircleProgressBar extends ProgressBar {

    public COUICircleProgressBar(Context context) {
        super(context);
    }

    public COUICircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
