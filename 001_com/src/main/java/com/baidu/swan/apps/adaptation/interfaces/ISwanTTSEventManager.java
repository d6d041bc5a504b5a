package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.performance.HybridUbcFlow;

/**
 * TTS接口
 */
public interface ISwanTTSEventManager {
    /**
     * 小程序或游戏的首帧产生
     *
     * @param flow UbcFlow
     */
    void onSwanAppFmpSubmit(HybridUbcFlow flow);
}
