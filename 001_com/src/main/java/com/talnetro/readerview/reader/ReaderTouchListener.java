package com.talnetro.readerview.reader;

/**
 * Told of the reader page's touches: a click on the page.
 */
public abstract class ReaderTouchListener {
    public void onPageClick() {
    }
}
