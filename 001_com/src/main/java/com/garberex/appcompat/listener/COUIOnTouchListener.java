package com.garberex.appcompat.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener base of the design library; it leaves the event to the view (returns false).
 */
public class COUIOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
