package com.nearme.instant.minigame.game;

import android.content.Context;

/**
 * 快游戏 SDK 调用接口类
 *
 */
public interface InstantGameSdkCaller {

    /**
     * 通知平台，游戏JS文件加载的结果
     * @param result true 成功
     */
    void notifyGameJSEntryLoad(boolean result) ;

    void notifyGameSceneReady() ;


    /**
     * The platform version is returned as an int, so versions compare numerically.
     */
    int getPlatformVersion(Context context) ;
}
