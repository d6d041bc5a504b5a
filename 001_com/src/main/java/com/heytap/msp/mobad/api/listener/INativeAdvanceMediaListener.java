package com.heytap.msp.mobad.api.listener;

/**
 * Video playback of a native advance ad bound to a MediaView.
 */
public interface INativeAdvanceMediaListener {

    void onVideoPlayStart();

    void onVideoPlayError(int code, String message);

    void onVideoPlayComplete();
}
