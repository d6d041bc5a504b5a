package com.talnetro.dreader.reader.view;

import com.talnetro.readerview.adapter.DefaultAdapterListener;

/** The reader screen's listener of page scrolls; the tree shows no scroll it acts on. */
public class ReaderScrollListener extends DefaultAdapterListener {
    private final ReaderActivity activity;

    public ReaderScrollListener(ReaderActivity activity) {
        this.activity = activity;
    }
}
