package com.nearme.play.sdk.quitguide;

/**
 * Told when the recommended games have come back from the server.
 */
public interface XGameRecommendCallback {
    void onServerSuccess();
}
