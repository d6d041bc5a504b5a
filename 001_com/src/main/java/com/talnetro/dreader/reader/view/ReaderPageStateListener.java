package com.talnetro.dreader.reader.view;

import com.talnetro.readerview.adapter.DefaultAdapterListener;

/** The reader screen's listener of page states; the tree shows no state it acts on. */
public class ReaderPageStateListener extends DefaultAdapterListener {
    private final ReaderActivity activity;

    public ReaderPageStateListener(ReaderActivity activity) {
        this.activity = activity;
    }
}
