/*
 * Retries the cloud configuration check after a failed update, limited by a countdown of attempts.
 * When the attempts run out it records a statistics event instead. Each failure schedules one task
 * on a single-thread executor, and that task calls checkUpdate on the controller and then cancels
 * its own schedule. attach must be called first: until then the context, controller and statistics
 * map are null, and each step skips its work.
 */
package com.oplus.nearx.cloudconfig.retry

import android.content.Context
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.device.DeviceInfo
import com.oplus.nearx.cloudconfig.util.isConnectNet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class CustomRetryPolicy(
    private var retryNum: Int = 3,
    private var retryTime: Long = 30
) : IRetryPolicy {
    /**
     * Tag of the last failure handled; a repeated failure with the same tag schedules nothing.
     */
    private var currTime: String = ""
    private var mContext: Context? = null
    private val netDownStateErrorMsg = "网络处于关闭状态....重试失败"
    private val netConnectStateErrorMsg = "网络处于连接状态....重试失败"
    /**
     * Retries left; it starts at retryNum and is refilled by onRetrySuccess or when it reaches
     * zero.
     */
    private var calculationNum = retryNum
    private var mScheduledFuture: ScheduledFuture<*>? = null
    private var mScheduleService: ScheduledExecutorService? = null
    /**
     * Connectivity seen by the latest scheduled run; it picks the step and message of the failure
     * event.
     */
    private var mNetState = false

    private var mConfigCtrl: CloudConfigCtrl? = null
    private var mStatisticsData: MutableMap<String, String>? = null

    /**
     * Non-positive arguments fall back to defaults, e.g. CustomRetryPolicy(0, -5) gives 3 retries
     * every 30 seconds.
     */
    init {
        if (retryNum <= 0) retryNum = 3
        if (retryTime <= 0) retryTime = 30L
        calculationNum = retryNum
        this.mScheduleService = Executors.newScheduledThreadPool(1)
    }

    /**
     * Converts seconds to milliseconds, so the default 30 returns 30000.
     */
    override fun getRetryTime(): Long {
        return retryTime * 1000
    }

    override fun attach(cloudConfigCtrl: CloudConfigCtrl, context: Context, map: Map<String, String>) {
        this.mContext = context
        this.mConfigCtrl = cloudConfigCtrl
        // Copied so that the added keys do not change the caller's map.
        this.mStatisticsData = map.toMutableMap()
        this.mStatisticsData?.put("net_type", DeviceInfo.getNetworkType(context))
        this.mStatisticsData?.put("client_version", "3.2.1")
    }

    override fun onCheckUpdateFailed(tag: String) {
        if (currTime != tag) {
            currTime = tag
            retryCheckUpdate()
        }
    }

    override fun onNetChanged() {
    }

    override fun onRetrySuccess() {
        calculationNum = retryNum
    }

    /**
     * With retries left, any pending task is replaced by a new one. At zero, the countdown refills
     * and the exhaustion event is recorded, so the next failure starts a fresh cycle.
     */
    private fun retryCheckUpdate() {//失败重试
        if (calculationNum > 0) {
            if (mScheduledFuture != null) {
                cancelFuture()
            }
            this.mScheduledFuture = retry()
        } else {
            this.calculationNum = retryNum
            recordCustomEvent()
        }
    }

    /**
     * The first run comes after retryTime seconds; with no network the retry runs whatever the
     * countdown is.
     */
    private fun retry(): ScheduledFuture<*>? {
        return this.mScheduleService?.scheduleAtFixedRate(Runnable {
            if (mScheduleService?.isShutdown != true) {
                mNetState = mContext?.isConnectNet() ?: false
                if (Thread.currentThread().isInterrupted) {
                    mConfigCtrl?.getLogger()?.d("CustomPolicyTAG", "custom retry policy exception")
                } else
                    when {
                        !mNetState -> {
                            retryExecute()
                        }
                        mNetState -> if (calculationNum > 0) {
                            retryExecute()
                        } else {
                            calculationNum = retryNum
                        }
                    }
            }
        }, this.retryTime, retryTime, TimeUnit.SECONDS)
    }

    /**
     * Cancels its own future, so the fixed-rate schedule stops after this run.
     */
    private fun retryExecute() {
        mConfigCtrl?.getLogger()?.d("CustomPolicyTAG", "custom retry policy netState:$mNetState start")
        mConfigCtrl?.checkUpdate(true)
        calculationNum--
        cancelFuture()
    }

    private fun cancelFuture() {
        if (this.mScheduledFuture != null) {
            mConfigCtrl?.getLogger()?.d("CustomPolicyTAG", "custom retry policy cancel Task")
            // cancel(true) may interrupt the running task; the reference is cleared only when
            // cancellation succeeds.
            val result = mScheduledFuture?.cancel(true)
            result?.let {
                if (result) {
                    mScheduledFuture = null
                }
            }
        }
    }

    /**
     * The step is -10 if the last run saw a connection and -9 if not, each with its matching
     * message.
     */
    private fun recordCustomEvent() {
        mContext?.let {
            mConfigCtrl?.recordCustomEvent(
                it, "10010", "10013"
                , statisticsRetryState(
                    if (mNetState) -10 else -9, "false", if (mNetState)
                        netConnectStateErrorMsg
                    else
                        netDownStateErrorMsg
                )
            )
        }
    }

    private fun statisticsRetryState(step: Int, isSuccess: String, errorMsg: String): Map<String, String> {
        mStatisticsData?.put("time_stamp", System.currentTimeMillis().toString() + "")
        mStatisticsData?.put("step", step.toString() + "")
        mStatisticsData?.put("is_success", isSuccess)
        mStatisticsData?.put("error_message", errorMsg)
        // Returns a snapshot of the shared map, or an empty map before attach.
        return mStatisticsData?.toMap() ?: ConcurrentHashMap()
    }
}
