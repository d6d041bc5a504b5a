/*
 * Callback with one method for handling a click.
 */
package com.baidu.swan.game.ad.jsbridge;

/**
 * 激励视频播放banner
 */
public interface RewardBanEndListener {
    void handleOnClick();
}
