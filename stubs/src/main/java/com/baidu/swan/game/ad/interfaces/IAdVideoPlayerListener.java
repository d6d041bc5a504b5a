// Stand-in for com.baidu.swan.game.ad.interfaces.IAdVideoPlayerListener of Baidu's swan game ad SDK
// (no registry serves it): called members only; told of an ad video player's state changes.
package com.baidu.swan.game.ad.interfaces;

public interface IAdVideoPlayerListener {
    void onPrepared();

    void onStart();

    void onPause();

    void onResume();

    void onCompletion();

    boolean onError();
}
