package com.talnetro.readerview;

import android.content.Context;
import android.widget.Scroller;

/**
 * The pager's scroller: page scrolls take the set duration, or no time while immediate is on.
 */
public class ScrollController extends Scroller {
    private int scrollDuration = 250;
    private boolean immediate;

    public ScrollController(Context context) {
        super(context);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, immediate ? 0 : scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
