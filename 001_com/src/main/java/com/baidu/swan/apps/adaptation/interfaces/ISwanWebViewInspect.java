package com.baidu.swan.apps.adaptation.interfaces;

/**
 * 开放 webview inspect 控制能力（是否能被模拟器调试）的设置
 */
public interface ISwanWebViewInspect {
    /**
     * 设置是否能被模拟器调试
     *
     * @param enable
     */
    void setInspectEnabled(boolean enable);

    /**
     * 是否能被模拟器调试
     */
    boolean isInspectEnabled();
}
