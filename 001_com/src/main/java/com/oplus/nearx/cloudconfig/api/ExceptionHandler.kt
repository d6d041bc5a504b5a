package com.oplus.nearx.cloudconfig.api

/**
 * 意外异常使用的回调接口
 */
interface ExceptionHandler {

    /**
     * @param cloudConfigId 多实例的标志
     * @param throwable 抛出的异常
     */
    fun onUnexpectedException(cloudConfigId: String, throwable: Throwable)
}
