// Stand-in for com.baidu.swan.game.ad.interfaces.ICriusPopListener of Baidu's swan game ad library
// (no registry serves it): called members only; told what the ad's pop view does.
package com.baidu.swan.game.ad.interfaces;

public interface ICriusPopListener {
    void onPrepared();

    void close(boolean visibility, long elapsedTime);

    void onShow();

    void onClick();
}
