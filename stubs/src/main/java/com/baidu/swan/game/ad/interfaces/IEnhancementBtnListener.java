// Stand-in for com.baidu.swan.game.ad.interfaces.IEnhancementBtnListener of Baidu's swan game ad
// SDK (no registry serves it): called members only; told of a video ad button's animation states
// and clicks.
package com.baidu.swan.game.ad.interfaces;

public interface IEnhancementBtnListener {
    void onInitialState();

    void onLightState();

    void onDarkState();

    void onStartAnim();

    void onCancelAnim();

    void onEndAnim();

    void onClick();
}
