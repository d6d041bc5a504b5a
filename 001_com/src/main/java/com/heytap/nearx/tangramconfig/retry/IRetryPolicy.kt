/*
 * Contract for retry policies: attach binds the controller, the failure and success callbacks
 * report update results, and getRetryTime gives the interval.
 */
package com.heytap.nearx.tangramconfig.retry

import android.content.Context

import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/**
 * 自定义重试策略
 * attach : 绑定配置控制器
 * onCheckUpdateFailed:拉取最新配置接口失败
 * onRetrySuccess:重试成功后会调用
 * getRetryTime:设置重试时间
 */
interface IRetryPolicy {

    /**
     * 网络变化回调
     */
    fun onNetChanged()

    /**
     * Neither implementation shown reads map.
     */
    fun attach(cloudConfigCtrl: TangramConfigCtrl, context: Context, map: Map<String, String>)

    /**
     * 拉取配置失败时回调
     */
    fun onCheckUpdateFailed( tag: String)

    /**
     * 如果重试成功调用，在里面修改重试次数或者重试间隔时间
     * onRetrySuccess
     */
    fun onRetrySuccess()

    /**
     * 设置重试间隔时间，默认是30s
     */
    fun getRetryTime(): Long
}
