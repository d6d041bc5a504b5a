/*
 * Callbacks for banner ad events: load result, errors, show, resize, close and click.
 */
package com.baidu.swan.game.ad.banner;

/**
 * interface banner event listener.
 */
public interface IBannerAdEventListener {

    void onLoad(boolean isOK, String info);

    void onError(String error);

    void onShow(boolean isClose);

    void onResize(int width, int height);

    void onClose();

    void onClick();
}
