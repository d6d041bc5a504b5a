package com.belviza.infinitemovies.listener;

import com.belviza.infinitemovies.bean.PlayData;

/** Hears a play-URL request: its start, its play data, or its error (a message) or failure. */
public interface PlayUrlListener {
    void onStart();

    void onSuccess(PlayData data);

    void onError(String error);

    void onFailure();
}
