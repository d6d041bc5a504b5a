package com.talnetro.readerview.reader;

/**
 * Told of the reader page's touches: a click on the page, a tap on the menu area, a page turn
 * (backward 1, forward 2; whether turning is forbidden) and a turn past the book's first or last
 * page, and a touch cancelled.
 */
public abstract class ReaderTouchListener {
    public void onPageClick() {
    }

    public void onMenuClick() {
    }

    public void onPageTurn(boolean forbidden, int direction) {
    }

    public void onEdgeReached() {
    }

    /** A touch on the page was cancelled. */
    public void onTouchCancel() {
    }
}
