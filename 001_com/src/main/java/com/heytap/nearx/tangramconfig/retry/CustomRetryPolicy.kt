/*
 * Retries a failed config update on a fixed schedule while the device is online, within a limited
 * number of attempts. attach must run before any failure callback, because it supplies the
 * controller, context, device info and statistics map that later steps dereference with !!. A
 * failure with a new tag reaches retryCheckUpdate, which either starts a periodic task on a
 * single-thread executor or, once the attempt budget is used up, refills it and records a failure
 * event. On each tick, if the device is online and attempts remain, retryExecute uses one attempt,
 * forces checkUpdate and cancels the schedule, so each schedule makes at most one attempt.
 */
package com.heytap.nearx.tangramconfig.retry

import android.content.Context

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.device.DeviceInfo

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * 自定义重试策略
 */
class CustomRetryPolicy(retryNum: Int = 1, retryTime: Long = 30L) : IRetryPolicy {

    /**
     * Configured attempt budget; init turns any value of 0 or less into 1.
     */
    private var retryNum: Int

    /**
     * Tag of the last failure handled; a repeated report with the same tag schedules nothing.
     */
    private var currTime = ""
    /**
     * Tick interval in seconds; 0 or less becomes 30.
     */
    private var retryTime: Long
    /**
     * Attempts left, counted down from retryNum and refilled on exhaustion, on an offline tick and
     * on success.
     */
    private var calculationNum: Int

//----------------------
    private val netDownStateErrorMsg = "网络处于关闭状态....重试失败"
    private val netConnectStateErrorMsg = "网络处于连接状态....重试失败"
    private var mContext: Context? = null
    private var mConfigCtrl: TangramConfigCtrl? = null
    /**
     * Connectivity seen on the last tick; it selects step -10 or -9 and the message in
     * recordCustomEvent.
     */
    private var mNetState = false
    private var mDeviceInfo: DeviceInfo? = null
    private var mScheduleService: ScheduledExecutorService? = null
    private var mScheduledFuture: ScheduledFuture<*>? = null
    private var mStatisticsData: MutableMap<String, String>? = null

//----------------------


   /**
    * retryNum 重试次数
    * retryTime  重试时间 默认30秒 单位：秒
     */
    init {
        this.retryNum = retryNum
        this.retryTime = retryTime
        if (this.retryNum <= 0) {
            this.retryNum = 1
        }
        if (this.retryTime <= 0) {
            this.retryTime = 30L
        }
        calculationNum = this.retryNum
        // One thread, so ticks never run at the same time.
        mScheduleService = Executors.newScheduledThreadPool(1)
    }

    /**
     * 取消定时任务
     */
    private fun cancelFuture() {
        if (mScheduledFuture != null) {
            mConfigCtrl?.logger?.log("CustomPolicyTAG", "custom retry policy cancel Task")
            // The reference is cleared only when cancel succeeds; otherwise the next
            // retryCheckUpdate cancels it again.
            if (mScheduledFuture?.cancel(true) == true) {
                mScheduledFuture = null
            }
        }
    }

    private fun recordCustomEvent() {
        mConfigCtrl?.recordCustomEvent(mContext!!, "10010",
                "10013", statisticsRetryState(if (mNetState) -10 else -9, "false",
                if (mNetState) netConnectStateErrorMsg else netDownStateErrorMsg))
    }

    private fun retry(): ScheduledFuture<*> {
        // The first tick runs retryTime after scheduling and then every retryTime seconds, e.g. 30
        // s, 60 s and so on, until cancelled.
        return mScheduleService!!.scheduleAtFixedRate(Runnable {
            if (!mScheduleService!!.isShutdown) {
                mNetState = mDeviceInfo!!.isConnectNet()
                if (!Thread.currentThread().isInterrupted) {
                    if (mNetState) {
                        if (calculationNum > 0) {
                            retryExecute()
                        } else {
                            calculationNum = retryNum
                        }
                    } else {
                        // An offline tick refills the budget and the schedule keeps running until
                        // an online tick makes an attempt.
                        calculationNum = retryNum
                    }
                } else {
                    mConfigCtrl?.logger?.log("CustomPolicyTAG", "custom retry policy exception")
                }
            }
        }
            , retryTime, retryTime, TimeUnit.SECONDS)
    }

    private fun retryCheckUpdate() {
        // With retryNum 2, the first two failures each schedule one attempt and bring the budget
        // to 0; a third failure refills it to 2 and records the event instead of scheduling.
        if (calculationNum > 0) {
            if (mScheduledFuture != null) {
                cancelFuture()
            }
            mScheduledFuture = retry()
        } else {
            calculationNum = retryNum
            recordCustomEvent()
        }

    }

    private fun retryExecute() {
        mConfigCtrl?.logger?.log("CustomPolicyTAG", "custom retry policy netState:$mNetState start")
        calculationNum -= 1
        mConfigCtrl?.checkUpdate(true)
        // Cancelling ends this schedule after its one attempt; a later failure with a new tag
        // starts a new one.
        cancelFuture()
    }

    private fun statisticsRetryState(state: Int, success: String, errorMessage: String): Map<String, String> {
        mConfigCtrl?.logger?.log("CustomPolicyTAG", "statisticsRetryState state: $state success $success errorMessage $errorMessage")
        // Writes into the shared map, so net_type and client_version from attach go with every
        // event, and toMap returns a separate copy.
        mStatisticsData!!.put("time_stamp", System.currentTimeMillis().toString())
        mStatisticsData!!.put("step", state.toString())
        mStatisticsData!!.put("is_success", success)
        mStatisticsData!!.put("error_message", errorMessage)
        return mStatisticsData!!.toMap()
    }

    override fun attach(cloudConfigCtrl: TangramConfigCtrl, context: Context, map: Map<String, String>) {
        mContext = context
        mConfigCtrl = cloudConfigCtrl
        mDeviceInfo = DeviceInfo(context)
        mStatisticsData = ConcurrentHashMap()
        // The network type is read once at attach and is not refreshed.
        mStatisticsData!!.put("net_type", DeviceInfo.getNetworkType(context))
        mStatisticsData!!.put("client_version", "unspecified")
    }

    override fun onCheckUpdateFailed(tag: String) {
        if (currTime != tag) {
            currTime = tag
            retryCheckUpdate()
        }
    }

    override fun onNetChanged() {

    }

    /**
     * Converts seconds to milliseconds, e.g. 30 gives 30000.
     */
    override fun getRetryTime(): Long = retryTime * 1000

    override fun onRetrySuccess() {
        calculationNum = retryNum
    }

    /**
     * Goes through the same path as a new failure but skips the tag check.
     */
    companion object {
        /** Schedules the policy's retry of the failed update check. */
        @JvmStatic
        fun runRetry(policy: CustomRetryPolicy) = policy.retryCheckUpdate()
    }
}
