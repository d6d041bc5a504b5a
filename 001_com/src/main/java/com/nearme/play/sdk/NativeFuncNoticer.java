package com.nearme.play.sdk;

/**
 * 调用native 方法接口。
 *
 */
public interface NativeFuncNoticer {

    /**
     * @param eventName 方法名
     * @param eventParam 方法调用的参数
     */
    void notice(final String eventName, final String eventParam);
}
