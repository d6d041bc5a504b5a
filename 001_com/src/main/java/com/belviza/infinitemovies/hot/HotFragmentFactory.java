package com.belviza.infinitemovies.hot;

import androidx.fragment.app.Fragment;

import com.talnetro.base.view.IntentParams;

/** Makes the hot short-video feed of a channel ("1" recommended, "2" games) with its title. */
public final class HotFragmentFactory {
    private HotFragmentFactory() {
    }

    public static Fragment create(String channelId, String title, IntentParams params) {
        return HotFeedFragment.newInstance(channelId, title, params);
    }
}
