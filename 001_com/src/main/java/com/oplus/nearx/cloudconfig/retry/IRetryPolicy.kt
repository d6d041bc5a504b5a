/*
 * Contract a controller uses to attach a retry policy, read its retry interval, and report
 * failures, network changes and successful retries.
 */
package com.oplus.nearx.cloudconfig.retry

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl

/**
 * 请求网络失败重试策略
 */
interface IRetryPolicy {

    fun attach(cloudCtrl: CloudConfigCtrl, context: Context, statisticsData: Map<String, String>)

    fun getRetryTime(): Long

    fun onCheckUpdateFailed(tag: String)

    /**
     * 网络变化
     */
    fun onNetChanged()

    fun onRetrySuccess()

}
