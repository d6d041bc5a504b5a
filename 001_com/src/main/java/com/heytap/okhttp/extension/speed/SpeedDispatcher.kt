/*
 * Holds the rate-limit settings for an OkHttp client: each setter checks its argument and writes
 * it into the shared SpeedManager, the same instance the SpeedDetector is built on. The percentage
 * setters zero the matching upper bound, and the upper-bound setters reset the percentage to 1.0,
 * so whichever kind was set last is the one left in place. Registering a listener converts its
 * interval to milliseconds and starts the detector; unregistering stops it.
 */
package com.heytap.okhttp.extension.speed

import app.core.SpeedManager
import com.heytap.common.iinterface.SpeedListener
import java.util.concurrent.TimeUnit

/**
 * 实现功能：OkHttp客户端网速管理器
 */
class SpeedDispatcher(internal val speedManager: SpeedManager) {

    /**
     * Only stored and returned by the two enableSpeedLimit overloads; nothing else in this class
     * reads it.
     */
    private var enableSpeedLimit = false
    /**
     * Built on the same speedManager instance this class writes limits into.
     */
    internal val speedDetector = SpeedDetector(null, 1, speedManager)


    /**
     * 开启限速
     */
    fun enableSpeedLimit(enableSpeedLimit: Boolean) {
        this.enableSpeedLimit = enableSpeedLimit
    }

    /**
     * 注册网速监听器
     */
    fun registerSpeedListener(
        listener: SpeedListener,
        sampleRatio: Int,
        timeUnit: TimeUnit
    ): Boolean {
        require(sampleRatio > 0) { "sample ratio must larger than 0" }
        // The interval is read in timeUnit and converted, e.g. 2 with SECONDS becomes 2000 ms; the
        // detector's start result is returned unchanged.
        val mills = TimeUnit.MILLISECONDS.convert(sampleRatio.toLong(), timeUnit)
        return speedDetector.start(listener, mills)
    }

    /**
     * 设置下行限速百分比，并同步上次网速
     */
    fun setDownSpeedLimit(percentage: Double) {
        // Accepts only values in (0, 1]: 0.5 and 1.0 pass, while 0 and 1.2 throw
        // IllegalArgumentException.
        require(!(percentage <= 0 || percentage > 1)) {
            "Percentage must be between 0~1"
        }
        speedManager.downPercentage = percentage
        // Zeroing the upper bound drops any earlier setDownSpeedUpperBound value, leaving the
        // percentage as the down limit.
        speedManager.downUpperBound = 0
        speedDetector.syncLastUpSpeed()
    }

    /**
     * 设置下行限速百分比，并指定上次网速值
     */
    fun setDownSpeedLimit(percentage: Double, sync: Long) {
        require(!(percentage <= 0 || percentage > 1)) {
            "Percentage must be between 0~1"
        }
        speedManager.downPercentage = percentage
        speedManager.downUpperBound = 0
        // Stores the caller's value through setLastUpSpeedValue instead of syncing it from the
        // detector.
        speedDetector.setLastUpSpeedValue(sync)
    }

    /**
     * 设置下行限速最小值
     */
    fun setDownSpeedLowerBound(speed: Long) {
        require(speed > 0) { "speed must be lager than 0" }
        speedManager.downLowerBound = speed
    }

    /**
     * 设置下行限速最大值
     */
    fun setDownSpeedUpperBound(speed: Long) {
        // Zero passes this check, unlike the lower-bound setters, which need a strictly positive
        // value.
        require(speed >= 0) { "speed must be lager than 0" }
        speedManager.downUpperBound = speed
        // Resetting the percentage to 1.0 undoes any earlier setDownSpeedLimit call.
        speedManager.downPercentage = 1.0
    }

    /**
     * 设置上行限速百分比，并同步上次网速
     */
    fun setUpSpeedLimit(percentage: Double) {
        require(!(percentage <= 0 || percentage > 1)) {
            "Percentage must be between 0~1"
        }
        speedManager.upPercentage = percentage
        // Same exchange as the down side: the percentage replaces any earlier upper bound.
        speedManager.upUpperBound = 0
        speedDetector.syncLastDownSpeed()
    }

    /**
     * 设置上行限速百分比，并指定上次网速值
     */
    fun setUpSpeedLimit(percentage: Double, sync: Long) {
        require(!(percentage <= 0 || percentage > 1)) {
            "Percentage must be between 0~1"
        }
        speedManager.upPercentage = percentage
        speedManager.upUpperBound = 0
        speedDetector.setLastDownSpeedValue(sync)
    }

    /**
     * 设置上行限速最小值
     */
    fun setUpSpeedLowerBound(speed: Long) {
        require(speed > 0) { "speed must be lager than 0" }
        speedManager.upLowerBound = speed
    }

    /**
     * 设置上行限速最大值
     */
    fun setUpSpeedUpperBound(speed: Long) {
        require(speed >= 0) { "speed must be lager than 0" }
        speedManager.upUpperBound = speed
        // Overrides any percentage set earlier through setUpSpeedLimit.
        speedManager.upPercentage = 1.0
    }

    /**
     * 反注册网速监听器
     */
    fun unregisterSpeedListener() {
        speedDetector.stop()
    }

    /**
     * 是否开启了限速
     */
    fun enableSpeedLimit(): Boolean {
        return enableSpeedLimit
    }

}
