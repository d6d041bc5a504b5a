/*
 * Throttles and spreads out per-product config update requests using six comma-separated minute
 * values, persisted through SPUtils. initProductTimeParams is meant to run first: it loads the
 * last check time and the stored or default parameter string, which analyzeParams turns into
 * millisecond values held in intervalTimeParams. isAllowRequestWithLimit gates a request by the
 * time elapsed since the last check, and getDiscreteTime picks a random delay. A per-product
 * counter, stored in SPUtils under productId plus "-ABSOLUTETIME", counts delayed requests; once
 * it exceeds 2 the delay is skipped and the counter is reset.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.text.TextUtils
import app.core.v100800.LoggerHelper
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.util.SPUtils

/**
 * Description :离散时间管理
 */
class DiscreteTimeManager(cloudConfigCtrl: TangramConfigCtrl) {
    /**
     * Millisecond timestamp of the last update check; it stays 0 until initProductTimeParams or
     * updateLastCheckUpdateTimeWithSP sets it, so elapsed-time checks pass.
     */
    private var lastCheckUpdateTime = 0L

    private var intervalTimeParams = IntervalTimeParams()

    private val logger = cloudConfigCtrl.logger
    /**
     * SP key that analyzeParams falls back to; it is empty until initProductTimeParams assigns it.
     */
    private var intervalParamsKey = ""

    private val cloudcltrl = cloudConfigCtrl

    companion object {
        /**离散时间参数长度*/
        private const val discreteTimeParamsSize = 6
        private const val TAG_DELAY = "Delay"
        /***空离散参数*/
        private const val BLANK_INTERVAL_PARAMETER = "0,0,0,0,0,0"
        /**默认离散参数 "1,1440,2880,10080,3,10"*/
        private const val DEFAULT_INTERVAL_PARAMETER = "1,1440,2880,10080,3,10"

        /**
         * Returned whenever parsing fails, so every interval becomes 0 and the random switch is
         * off.
         */
        private val BLANK_INTERVAL_PARAMETER_LIST = listOf<Long>(0, 0, 0, 0, 0, 0)
    }


    /**
     *  由上面分离的子项 -> 转化为可用的数值
     */
    private fun analyzeParams(params: String): List<Long> {
        try {
            //1.split
            var partingProductMinutes = params.split(",")
            //2.参数不正确时校验sp中存储的参数
            if (!verifyParamsFormat(params)) {
                // The stored SP string is tried only when the given string does not have exactly
                // six parts; if that also fails, all-zero values are used.
                val spString = SPUtils.getSpString(intervalParamsKey)
                if (!TextUtils.isEmpty(spString) && verifyParamsFormat(spString ?: "")) {
                    partingProductMinutes = spString?.split(",") ?: ArrayList()
                } else {
                    return BLANK_INTERVAL_PARAMETER_LIST
                }
            }

            //将 服务器的 : 是否开启随机分时(1：开启)  随机区间（ min ~ max）  最大区间时间  离散时间1  离散时间2 转为毫秒

            return listOf(partingProductMinutes[0].toLong()) +
                    listOf<Long>((partingProductMinutes[1].toLong() * 60 * 1000..partingProductMinutes[2].toLong() * 60 * 1000).random()) +
                    listOf<Long>(partingProductMinutes[3].toLong() * 60 * 1000) +
                    listOf<Long>(partingProductMinutes[4].toLong() * 60 * 1000) +
                    listOf<Long>(partingProductMinutes[5].toLong() * 60 * 1000)


        } catch (e: Exception) {
            LoggerHelper.info(logger, TAG_DELAY,
                    "analyzeParams " + "服务端设置未配置离散参数或格式不正确"
            )
            LoggerHelper.error(logger, TAG_DELAY,
                    "analyzeParams $e"
            )
        }
        return BLANK_INTERVAL_PARAMETER_LIST
    }

    /**
     * 解析Params 并更新离散时间参数
     */
    private fun updateIntervalTimeParams(params: String) {
        // The list always has five entries here, so indexes 0..4 exist.
        val intervalTimeParamsResult: List<Long> = analyzeParams(params)
        val discreteTimeParams = IntervalTimeParams().apply {
            decentralizedSwitch = intervalTimeParamsResult[0]
            intervalRandom = intervalTimeParamsResult[1]
            maxInterval = intervalTimeParamsResult[2]
            discreteTime1 = intervalTimeParamsResult[3]
            discreteTime2 = intervalTimeParamsResult[4]
        }
        this.intervalTimeParams = discreteTimeParams
    }

    /**
     * 真实可用的离散等待时间
     */
    fun getDiscreteTime(): Long {

        // Once more than two delayed requests have been counted, the request goes out with a value
        // of 1 instead of a random delay, and the counter starts over.
        if (weatherAtDiscreteTime()) {
            LoggerHelper.info(logger, TAG_DELAY,
                    "不再请求延迟时间: 1 seconds"
            )
            clearDiscreteTimes()
            //设置默认时间
            return 1L
        } else {
            // If at least maxInterval has passed since the last check, discreteTime1 is the upper
            // bound, otherwise discreteTime2. With the defaults, more than 7 days without a check
            // gives up to 180,000 ms, otherwise up to 600,000 ms.
            val discreteTime = if (System.currentTimeMillis() - lastCheckUpdateTime >= intervalTimeParams.maxInterval) {
                LoggerHelper.info(logger, TAG_DELAY,
                        "离散时间1: " + intervalTimeParams.discreteTime1 / 1000 + "seconds"
                )
                intervalTimeParams.discreteTime1
            } else {
                LoggerHelper.info(logger, TAG_DELAY,
                        "离散时间2: " + intervalTimeParams.discreteTime2 / 1000 + "seconds"
                )
                intervalTimeParams.discreteTime2
            }

            // Uniform pick in 0..discreteTime inclusive; all-zero parameters give 0.
            val discreteTimeResult = (0L..discreteTime).random()
            LoggerHelper.info(logger, TAG_DELAY,
                    "请求延迟时间: " + discreteTimeResult / 1000 + "seconds"
            )
            // Each delayed request raises the counter, so with the counter starting at 0, the
            // fourth call in a row sees 3 and skips the delay.
            updateDiscreteTimes()
            return discreteTimeResult
        }
    }

    /**
     * 校验 Server 设置的 IntervalParams 参数是否正确
     */
    fun verifyParamsFormat(partingProductMinutes: String): Boolean {
        if (TextUtils.isEmpty(partingProductMinutes)) {
            return false
        }
        // split never returns null, so this is the comma count plus one; only the count is
        // checked, not whether each part is numeric.
        val paramsSize = partingProductMinutes.split(",")?.size ?: 0
        if (paramsSize != discreteTimeParamsSize) {
            LoggerHelper.info(logger, TAG_DELAY,
                    "${partingProductMinutes}服务端设置未配置离散参数或格式不正确"
            )
            return false
        }
        return true
    }

    /**
     * Loads this product's last check time, SP key and interval values into the fields that the
     * other methods read.
     */
    fun initProductTimeParams(allowCheckUpdate: Boolean, intervalParamsKey: String, lastCheckUpdateTimeKey: String, defaultIntervalParams: String = DEFAULT_INTERVAL_PARAMETER) {
        //1每个业务的离散时间分别存进SP
        val spIntervalParams = SPUtils.getSpString(intervalParamsKey)
        //2每个业务最后check的时间
        val spLastCheckUpdateTime = SPUtils.getSpLong(lastCheckUpdateTimeKey)
        /***给intervalParamsKey赋值 */
        this.intervalParamsKey = intervalParamsKey

        updateLastCheckUpdateTime(spLastCheckUpdateTime)

        // Spaces are stripped; an empty default falls back to DEFAULT_INTERVAL_PARAMETER.
        val iniParams = when {
            !TextUtils.isEmpty(defaultIntervalParams) -> defaultIntervalParams.replace(" ", "")
            else -> DEFAULT_INTERVAL_PARAMETER
        }
        /**  SP中无值时使用默认参数*/
        if (TextUtils.isEmpty(spIntervalParams)) {
            // When allowCheckUpdate is false, all values become zero whatever SP holds, so the
            // random switch is off and every elapsed-time check passes.
            if (allowCheckUpdate) {
                updateIntervalTimeParams(iniParams)
            } else {
                updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
            }
        } else {
            if (allowCheckUpdate) {
                LoggerHelper.info(logger, TAG_DELAY,
                        "intervalParameter is $spIntervalParams"
                )
                spIntervalParams?.let { updateIntervalTimeParams(it.replace(" ", "")) }
            } else {
                updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
            }
        }

        LoggerHelper.info(logger, TAG_DELAY,
                "intervalParameter is $intervalTimeParams"
        )
    }

    /**
     * 离散时间控制 、重置请求计数
     */
    fun clearDiscreteTimes() {
        // Resets the counter so the next getDiscreteTime call again applies a random delay.
        val request_accSpKey = "${cloudcltrl.productId}" + "-ABSOLUTETIME"
        SPUtils.updateSpLong(request_accSpKey, 0L)
    }

    /**
     * 离散时间控制 、请求计数加一
     */
    fun updateDiscreteTimes() {
        val request_accSpKey = "${cloudcltrl.productId}" + "-ABSOLUTETIME"
        val currentTimes = SPUtils.getSpLong(request_accSpKey)
        SPUtils.updateSpLong(request_accSpKey, currentTimes + 1)
    }

    /**
     * 判断是否需要直接放行请求 (请求计数>2)
     */
    fun weatherAtDiscreteTime(): Boolean {
        val request_accSpKey = cloudcltrl.productId + "-ABSOLUTETIME"
        val currentTimes = SPUtils.getSpLong(request_accSpKey)
        return currentTimes > 2
    }

    /**
     * 更新上次check update的时间(含sp层更新)
     */

    fun updateLastCheckUpdateTimeWithSP(lastCheckUpdateTimeKey: String, lastCheckTime: Long) {

        // Memory and SP are updated together so a later initProductTimeParams reloads the same
        // time.
        updateLastCheckUpdateTime(lastCheckTime)

        SPUtils.updateSpLong(lastCheckUpdateTimeKey, lastCheckTime)
    }

    /**
     * 更新上次check update的时间
     *
     */
    private fun updateLastCheckUpdateTime(lastCheckUpdateTime: Long) {
        this.lastCheckUpdateTime = lastCheckUpdateTime
    }

    /**
     * 放行一次请求, 但是限制请求的频率, 两次请求之间的最小时间间隔
     */
    fun isAllowRequestWithLimit(): Boolean {
        // intervalRandom is a minimum gap drawn once per parse, between the second and third
        // values; with the defaults it lies between 1 and 2 days, and zero parameters always allow
        // the request.
        if (System.currentTimeMillis() - lastCheckUpdateTime >= intervalTimeParams.intervalRandom) {
            return true
        } else {
            LoggerHelper.info(logger, TAG_DELAY,
                    "当前时间不满足请求必须间隔时间:" + intervalTimeParams.intervalRandom / 1000 / 60 + "minutes"
            )
            return false
        }
    }

    /**
     * 更新 离散配置 到SP
     */
    fun updateIntervalTimeParamsWithSP(intervalParamsKey: String, partingProductMinutes: String) {
        // Strings without exactly six parts are ignored, leaving both the current parameters and
        // the SP value unchanged.
        if (!TextUtils.isEmpty(partingProductMinutes) && verifyParamsFormat(partingProductMinutes)) {
            val newPartingProductMinutes = partingProductMinutes.replace(" ", "")
            // Any non-numeric part is rejected before state is touched, so a bad value does not
            // replace the stored one.
            if (newPartingProductMinutes.split(",").any { it.toLongOrNull() == null }) return
            updateIntervalTimeParams(newPartingProductMinutes)
            SPUtils?.updateSpString(intervalParamsKey, newPartingProductMinutes)
        }
    }


    /**
     * 是否启用随机时间请求
     */
    fun enableRandomTimeRequest() = run {
        // Only a first value of exactly 1 turns random timing on; zero parameters leave it off.
        intervalTimeParams.decentralizedSwitch == 1L
    }

}
