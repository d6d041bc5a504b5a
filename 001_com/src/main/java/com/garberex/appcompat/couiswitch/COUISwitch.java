package com.garberex.appcompat.couiswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The design library's switch: a plain framework Switch (AppCompat's SwitchCompat tints itself through colour lists
 * that read android:lStar, which the framework resources the app is built and run against do not hold).
 */
public class COUISwitch extends Switch {

    public COUISwitch(Context context) {
        super(context);
    }

    public COUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
