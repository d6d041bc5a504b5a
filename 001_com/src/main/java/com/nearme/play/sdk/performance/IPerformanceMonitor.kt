/*
 * Sets the contract a monitor implements: a type name, a sampling entry point and an interception
 * check.
 */
package com.nearme.play.sdk.performance

/**
 * 性能监控器接口
 */
interface IPerformanceMonitor {


    fun onInterceptSample(): Boolean

    /**
     * 获取监控类型
     */
    val monitorType: String

    /**
     * 执行采样
     */
    fun sample(userTime: Int? = null)

}
