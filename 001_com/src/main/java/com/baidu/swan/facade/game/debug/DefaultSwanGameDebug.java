/*
 * Game debug implementation with no behavior: it reports no impl, keeps no forced-debug setting
 * (so isForceDebugGameCore stays false after any setForceDebugGameCore call), and adds no
 * inspector view.
 */
package com.baidu.swan.facade.game.debug;

import android.view.ViewGroup;

/**
 * 开源版 —— SwanGameDebug 实现类
 */

public class DefaultSwanGameDebug implements ISwanGameDebug {

    @Override
    public boolean hasImpl() {
        return false;
    }

    @Override
    public void setForceDebugGameCore(boolean debug) {

    }

    @Override
    public boolean isForceDebugGameCore() {
        return false;
    }

    @Override
    public void addSwanInspectorView(ViewGroup container, int width, int height, int gravity) {

    }
}
