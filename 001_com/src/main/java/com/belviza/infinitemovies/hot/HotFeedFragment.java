package com.belviza.infinitemovies.hot;

import com.talnetro.base.view.IntentParams;
import com.talnetro.view.ContentErrorFragment;

/** A channel's hot short-video feed (its id and title in the arguments): its videos come from the video server. */
public class HotFeedFragment extends ContentErrorFragment {
    public static HotFeedFragment newInstance(String channelId, String title, IntentParams params) {
        final HotFeedFragment fragment = withParams(new HotFeedFragment(), params);
        fragment.getArguments().putString("channel_id", channelId);
        fragment.getArguments().putString("title", title);
        return fragment;
    }

    @Override
    protected String contentName() {
        return "hot video feed of channel " + getArguments().getString("channel_id");
    }
}
