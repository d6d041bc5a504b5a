/*
 * Callback through which a caller reports whether a shortcut is already installed.
 */
package com.nearme.play.sdk.shortcut;

public interface IShortCutListener {
    /**
     * 判断装载快捷方式结果
     */
    public Boolean onHasShortCutInstalled();
}
