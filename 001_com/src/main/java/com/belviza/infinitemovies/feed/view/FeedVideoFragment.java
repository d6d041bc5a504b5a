package com.belviza.infinitemovies.feed.view;

import androidx.fragment.app.Fragment;

/** The short-video feed's page, whose players start only while it is ready. */
public class FeedVideoFragment extends Fragment {
    /** Chosen here: ready while the page is resumed and shown. */
    public boolean isReady() {
        return isResumed() && isVisible();
    }
}
