/*
 * Turns byte counts into periodic speed samples. Callers feed bytes through addDownFlow and
 * addUpFlow, and start schedules task every sampleRatio ms on a two-thread pool. Each run drains
 * both counters, converts them to per-second rates, stores them scaled in the fields, and passes
 * them with the SpeedManager states to the listener. stop cancels the schedule and clears the
 * listener, after which start may be called again.
 */
package com.heytap.okhttp.extension.speed

import app.core.SpeedManager
import com.heytap.common.iinterface.SpeedListener
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * 对探测到的速度数值进行记录和回调
 */
internal class SpeedDetector(
    @Volatile
    private var listener: SpeedListener?,
    @Volatile
    private var sampleRatio: Long,
    private val manager: SpeedManager
) {
    companion object {
        const val TAG = "SpeedDetector"
    }


    /**
     * 上传速率
     */
    @Volatile
    var upSpeed: Long = 0L
        private set

    /**
     * 下载速率
     */
    @Volatile
    var downSpeed: Long = 0L
        private set


    @Volatile
    var lastUpSpeed: Long = 0L
        private set

    @Volatile
    var lastDownSpeed: Long = 0L
        private set

    /**
     * 下载流量统计
     */
    private val downFlow by lazy { AtomicLong(0L) }
    /**
     * 上传流量统计
     */
    private val upFlow by lazy { AtomicLong(0L) }

    @Volatile
    private var scheduledTask: ScheduledFuture<*>? = null

    /**
     * Created on first use, in start.
     */
    private val callbackExecutor by lazy {
        Executors.newScheduledThreadPool(2)
    }

    /**
     * 更新上一次的速度值
     */
    fun syncLastUpSpeed() {
        lastUpSpeed = downSpeed
    }

    fun setLastUpSpeedValue(set: Long) {
        lastUpSpeed = set
    }

    fun syncLastDownSpeed() {
        lastDownSpeed = upSpeed
    }

    fun setLastDownSpeedValue(set: Long) {
        lastDownSpeed = set
    }

    /**
     * 添加下载流量
     */
    fun addDownFlow(flow: Long) {
        downFlow.getAndAdd(flow)
    }

    /**
     * 添加上传流量
     */
    fun addUpFlow(flow: Long) {
        upFlow.getAndAdd(flow)
    }

    /**
     * 判断Detector实例是否在运行
     */
    fun isRunning() = listener != null

    /**
     * 启动Detector实例，并指定好速度回调
     */
    @Synchronized
    fun start(listener: SpeedListener, sampleRatio: Long): Boolean {
        // Returns false while a listener is set, so a second start needs a stop first.
        if (this@SpeedDetector.listener == null && !this@SpeedDetector.callbackExecutor.isShutdown) {// 只允许在停掉之前start一次
            return try {
                this@SpeedDetector.listener = listener
                this@SpeedDetector.sampleRatio = sampleRatio
                // The first sample runs one period after start, then every sampleRatio ms.
                this@SpeedDetector.scheduledTask = this@SpeedDetector.callbackExecutor.scheduleAtFixedRate(
                    task,
                    sampleRatio,
                    sampleRatio, TimeUnit.MILLISECONDS)
                true
            }catch (e: RejectedExecutionException) {
                // Clearing the listener keeps isRunning false when scheduling is rejected.
                this@SpeedDetector.listener = null
                false
            }
        }else{
            return false
        }
    }

    /**
     * 停掉执行
     */
    @Synchronized
    fun stop() {
        // cancel(false) lets a running sample finish; its callbacks are skipped if it reads the
        // cleared listener.
        this@SpeedDetector.scheduledTask?.cancel(false)
        this@SpeedDetector.listener = null
    }

    private val task by lazy {
        Runnable {

            // 换算为每秒的速率：回调值以1024为单位，记录的字段值为其1024倍
            var downSpeed = (this@SpeedDetector.downFlow.getAndSet(0L) / this@SpeedDetector.sampleRatio.toDouble()) * 0.9765625
            var upSpeed = (this@SpeedDetector.upFlow.getAndSet(0L) / this@SpeedDetector.sampleRatio.toDouble()) * 0.9765625

            this@SpeedDetector.upSpeed = (upSpeed * 1024).toLong()
            this@SpeedDetector.downSpeed = (downSpeed * 1024).toLong()

            // Last values are seeded only while they are not positive.
            if (this@SpeedDetector.lastUpSpeed <= 0) this@SpeedDetector.lastUpSpeed = this@SpeedDetector.downSpeed
            if (this@SpeedDetector.lastDownSpeed <= 0) this@SpeedDetector.lastDownSpeed = this@SpeedDetector.upSpeed

            // Callbacks receive the unscaled rates.
            this@SpeedDetector.listener ?.upSpeedCallback(upSpeed, this@SpeedDetector.manager.upSpeedState())
            this@SpeedDetector.listener ?.downSpeedCallback(downSpeed, this@SpeedDetector.manager.downSpeedState())
        }
    }
}
