/*
 * Observer for an applet's lifecycle events, each of which passes the applet id. Open failures
 * also pass an error message.
 */
package com.syvonix.lib.applet.sdk.api

interface IAppletLifecycleObserver {
    /**
     * 初始化完成时回调
     */
    fun onInitCompletion(appId: String)

    /**
     * 打开小程序时回调
     */
    fun onOpen(appId: String)

    /**
     * 前台可见回调
     */
    fun onActive(appId: String)

    /**
     * 前台不可见回调
     */
    fun onInActive(appId: String)

    /**
     * 关闭小程序时回调
     */
    fun onClose(appId: String)

    /**
     * 小程序进程销毁
     */
    fun onDestroy(appId: String)

    /**
     * 小程序打开错误
     */
    fun onOpenFailure(appId: String, errorMsg: String)
}
