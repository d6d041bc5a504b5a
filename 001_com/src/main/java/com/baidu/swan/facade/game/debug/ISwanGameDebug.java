package com.baidu.swan.facade.game.debug;

import android.view.ViewGroup;

/**
 * Swan Game Debug
 * 开源版对扩展层（开源版 or 百度版）在 Debug 场景的模块化定义
 */
public interface ISwanGameDebug {
    /**
     * 是否具有 Impl 实现
     *
     * @return true if has an impl implement for this interface, else false.
     */
    boolean hasImpl();

    /**
     * 强制开启 GameCore Debug
     */
    void setForceDebugGameCore(boolean debug);

    /**
     * 是否强制开启 Game 框架 debug
     *
     * @return true 是
     */
    boolean isForceDebugGameCore();

    /**
     * 添加 SwanInspectorView
     */
    void addSwanInspectorView(ViewGroup container, int width, int height, int gravity);

}
