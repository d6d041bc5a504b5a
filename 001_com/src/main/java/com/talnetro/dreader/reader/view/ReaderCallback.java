package com.talnetro.dreader.reader.view;

import android.view.View;

/** What the reader's page listeners ask the reader screen for: the ad view of an ad page type. */
public interface ReaderCallback {
    View getAdView(int pageType);
}
