/*
 * Decides whether a cloud-config check-update request may go out and how long to delay it. It uses
 * a six-field comma-separated parameter string and the time of the last check.
 * initProductTimeParams loads both from SPUtils and must run first; the WithSP methods replace the
 * in-memory values and persist them. analyzeParams converts the string to milliseconds, and
 * updateIntervalTimeParams builds a fresh IntervalTimeParams from the result.
 * enableRandomTimeRequest, isAllowRequestWithLimit and getDiscreteTime then compare those values
 * with the time elapsed since lastCheckUpdateTime.
 */
package com.heytap.nearx.cloudconfig.datasource

import a.a.a.pv4
import android.text.TextUtils
import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.basekit.sp.SPUtils

/**
 * @Description 离散时间控制器
 */
class DiscreteTimeManager(cloudConfigCtrl: CloudConfigCtrl) {

    private val logger: pv4 = cloudConfigCtrl.logger
    /**
     * Epoch milliseconds of the last check; both time checks subtract it from
     * System.currentTimeMillis().
     */
    private var lastCheckUpdateTime: Long = 0
    /**
     * Replaced as a whole new object on each update, never changed field by field.
     */
    private var intervalTimeParams: IntervalTimeParams =
        IntervalTimeParams()

    /**
     * 解析服务端配置的间隔时间字段, 格式不正确时返回空参数列表.
     */
    private fun analyzeParams(timeParams: String): List<Long> {
        try {
            val split = timeParams.split(",")

            // Anything other than exactly six fields falls back to blankParamList.
            if (split.size != discreteTimeParamsSize) {
                logger.b(
                    TAG_DELAY,
                    "服务端设置未配置离散参数或格式不正确",
                )
                return blankParamList
            }

            // Five slots for six fields, because fields 1 and 2 collapse into one randomly drawn
            // interval.
            val value = LongArray(split.size - 1)
            value[0] = split[0].toLong()
            var minute_ms = 60_000L

            // Drawn once, at parse time, between both minute bounds inclusive; with 1440 and 2880
            // it falls in 86,400,000..172,800,000 ms. A lower bound above the upper makes random()
            // throw on the empty range, and the catch returns the blank list.
            value[1] = (split[1].toLong() * minute_ms..split[2].toLong() * minute_ms).random()
            value[2] = split[3].toLong() * minute_ms
            value[3] = split[4].toLong() * minute_ms
            value[4] = split[5].toLong() * minute_ms

            return value.toList()

        } catch (e: Exception) {
            logger.b(TAG_DELAY, "服务端设置未配置离散参数或格式不正确")
            return blankParamList
        }
    }

    /**
     * 更新离散时间网络请求轮询参数
     */
    private fun updateIntervalTimeParams(params: String) {
        val intervalTimeParams1 = IntervalTimeParams()
        val analyzeParams = analyzeParams(params)
        // Indexes 0..4 exist in both the parsed list and the blank list, so a bad string yields
        // all-zero parameters rather than an exception.
        intervalTimeParams1.decentralizedSwitch = analyzeParams[0]
        intervalTimeParams1.intervalRandom = analyzeParams[1]
        intervalTimeParams1.maxInterval = analyzeParams[2]
        intervalTimeParams1.discreteTime1 = analyzeParams[3]
        intervalTimeParams1.discreteTime2 = analyzeParams[4]
        intervalTimeParams = intervalTimeParams1
    }

    /**
     * 将update_time最新时间赋值
     */
    private fun updateLastCheckUpdateTime(updateTime: Long) {
        lastCheckUpdateTime = updateTime

    }

    /**
     * 计算延迟时间
     * @return Long 延迟时间(包含时间长度)
     */
    fun getDiscreteTime(): Long {
        val curTime = System.currentTimeMillis()
        val discreteTime: Long

        // With the default string, a gap of at least 604,800,000 ms picks 180,000 ms and a shorter
        // gap picks 600,000 ms. With all-zero parameters maxInterval is 0, so this branch runs
        // whenever the gap is not negative.
        if (curTime - lastCheckUpdateTime >= intervalTimeParams.maxInterval) {
            discreteTime = intervalTimeParams.discreteTime1
            logger.b(
                TAG_DELAY,
                "离散时间1: ${discreteTime / 1000}seconds"
            )

        } else {
            discreteTime = intervalTimeParams.discreteTime2
            logger.b(
                TAG_DELAY,
                "离散时间2: ${discreteTime / 1000}seconds"
            )
        }

        // Uniform over 0..discreteTime inclusive, so a discreteTime of 0 always gives no delay.
        val delayTime = (0..discreteTime).random()
        logger.b(
            TAG_DELAY,
            "请求延迟时间: ${delayTime / 1000}seconds"
        )

        return delayTime

    }

    /**
     * 实例化产品离散时间参数
     * @param intervalParamsKey 离散参数时间键
     * @param lastCheckUpdateTimeKey 最后请求时间键
     * @param initBlankParam 当产品离散旧参数为空时, true 使用默认参数, false 使用空参数
     *
     */
    fun initProductTimeParams(
        initBlankParam: Boolean,
        intervalParamsKey: String,
        lastCheckUpdateTimeKey: String,
    ) {
        //  初始化离散时间参数
        val oldIntervalParameter = SPUtils.getSpString(intervalParamsKey)
        val oldLastCheckTime = SPUtils.getSpLong(lastCheckUpdateTimeKey)

        //  最后更新时间
        updateLastCheckUpdateTime(oldLastCheckTime)

        // Only a missing or empty stored string consults initBlankParam; a stored malformed string
        // is still parsed and becomes all zeros.
        if (TextUtils.isEmpty(oldIntervalParameter)) {
            if (initBlankParam) {
                updateIntervalTimeParams(DEFAULT_INTERVAL_PARAMETER)
            } else {
                updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
            }
        } else {
            oldIntervalParameter?.let {
                updateIntervalTimeParams(it)
            }
        }

        logger.b(
            TAG_DELAY,
            "intervalParameter is $intervalTimeParams"
        )
    }

    /**
     * 是否允许立即发起首帧检查更新网络请求 （起到防抖的作用）
     * 条件：网络请求按配置间隔时间发起
     */
    fun isAllowRequestWithLimit(): Boolean {
        val curTime = System.currentTimeMillis()

        // Fixed until the parameters are parsed again, because intervalRandom is drawn only at
        // parse time.
        val checkDisEscapeTime = intervalTimeParams.intervalRandom

        if (curTime - lastCheckUpdateTime >= checkDisEscapeTime) {
            return true
        }

        logger.b(
            TAG_DELAY,
            "当前时间不满足请求必须间隔时间:${checkDisEscapeTime / 1000 / 60}minutes"
        )

        return false
    }

    /**
     * 是否允许执行离散时间请求
     */
    fun enableRandomTimeRequest(): Boolean {
        // Only a first field of exactly 1 enables it; 0 or unparsable parameters disable it.
        return intervalTimeParams.decentralizedSwitch == 1L
    }

    /**
     *   更新类成员变量以及SP文件
     */
    fun updateIntervalTimeParamsWithSP(intervalParamsKey: String, partingProductMinutes: String) {
        updateIntervalTimeParams(partingProductMinutes)
        // Stores the raw string, so the next initProductTimeParams reparses it and draws a new
        // intervalRandom.
        SPUtils.updateSpString(intervalParamsKey, partingProductMinutes)
    }

    /**
     *   更新类成员变量以及SP文件
     */
    fun updateLastCheckUpdateTimeWithSP(
        lastCheckUpdateTimeKey: String,
        updateTime: Long,
    ) {
        updateLastCheckUpdateTime(updateTime)
        SPUtils.updateSpLong(lastCheckUpdateTimeKey, updateTime)
    }

    companion object {
        private const val discreteTimeParamsSize = 6

        private const val TAG_DELAY = "Delay"

        /**
         * "1,1440,2880,10080,3,10"
         * split[0] = 1 启用离散时间间隔 （0 ： 关闭离散时间）
         * split[1] = 1440 请求间隔随机范围下限（分钟）
         * split[2] = 2880 请求间隔随机范围上限（分钟）
         * split[3] = 10080 最长未请求间隔（分钟），超过后使用离散时间1
         * split[4] = 3 随机离散时间1 最大范围（分钟）
         * split[5] = 10 随机离散时间2 最大范围（分钟）
         * */
        private const val DEFAULT_INTERVAL_PARAMETER =
            "1,1440,2880,10080,3,10"

        private val blankParamList: List<Long> = listOf(0, 0, 0, 0, 0, 0)

        /**
         * 默认不启用去中心化策略
         */
        private const val BLANK_INTERVAL_PARAMETER = "0,0,0,0,0,0"
    }
}
