/*
 * Works out how often and after what random delay a product may request config updates, using a
 * six-field comma-separated parameter string in minutes. initProductTimeParams must run first: it
 * loads the stored parameters and the last check time through SPUtils. It then picks stored,
 * default or all-zero parameters depending on countryEnabled. analyzeParams turns the string into
 * the in-memory IntervalTimeParams. getDiscreteTime chooses a delay from the last check time and a
 * per-product counter kept in shared preferences, which updateDiscreteTimes raises and
 * clearDiscreteTimes resets.
 */
package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.util.SPUtils

class DiscreteTimeManager(cloudConfigCtrl: TangramConfigCtrl) {

    companion object {
        private const val TAG_DELAY = "Delay"
        private const val DEFAULT_INTERVAL_PARAMETER = "1,1440,2880,10080,3,10"
        private const val BLANK_INTERVAL_PARAMETER = "0,0,0,0,0,0"

        private const val discreteTimeParamsSize = 6
        private val BLANK_INTERVAL_PARAMETER_LIST = listOf(0L, 0L, 0L, 0L, 0L, 0L)
    }

    private val cloudcltrl = cloudConfigCtrl
    private val logger = cloudConfigCtrl.logger
    /**
     * Preference key set by initProductTimeParams; analyzeParams reads a stored fallback parameter
     * string under it.
     */
    private var intervalParamsKey: String = ""
    /**
     * Epoch milliseconds of the last update check, compared against intervalRandom and
     * maxInterval.
     */
    private var lastCheckUpdateTime: Long = 0L
    private var intervalTimeParams = IntervalTimeParams()


    /**
     * Returns five values from six fields, because fields 1 and 2 collapse into one random value.
     * Non-numeric fields, or a minimum above the maximum (random() on an empty range throws), fall
     * into the catch and yield all zeros.
     */
    private fun analyzeParams(timeParams: String): List<Long> {
        try {
            var params: List<String> =
                if (verifyParamsFormat(timeParams)) {
                    timeParams
                } else {
                    // A string with the wrong field count is replaced by the stored one, if that
                    // has six fields, else by zeros.
                    SPUtils.getSpString(intervalParamsKey)
                        ?.takeIf { !it.isEmpty() && verifyParamsFormat(it) } ?: return BLANK_INTERVAL_PARAMETER_LIST
                }.split(",")

            // With "1,1440,2880,10080,3,10" this gives 1, a random value in
            // 86,400,000..172,800,000, then 604,800,000, 180,000 and 600,000 ms; the first field
            // stays unscaled as the switch.
            return listOf(
                params[0].toLong(),
                (params[1].toLong() * 60 * 1000..params[2].toLong() * 60 * 1000).random(),
                params[3].toLong() * 60 * 1000,
                params[4].toLong() * 60 * 1000,
                params[5].toLong() * 60 * 1000
            )
        } catch (e: Exception) {
            logger.info(TAG_DELAY, "analyzeParams 服务端设置未配置离散参数或格式不正确")
            logger.debug(TAG_DELAY, "analyzeParams $e")
            return BLANK_INTERVAL_PARAMETER_LIST // 使用默认值
        }
    }

    private fun updateIntervalTimeParams(partingProductMinutes: String) {
        // Replaces the whole object, so no value from earlier parameters survives.
        intervalTimeParams = IntervalTimeParams().apply {
            val discreteParam = analyzeParams(partingProductMinutes)
            decentralizedSwitch = discreteParam[0]
            intervalRandom = discreteParam[1]
            maxInterval = discreteParam[2]
            discreteTime1 = discreteParam[3]
            discreteTime2 = discreteParam[4]
        }
    }

    fun getDiscreteTime(): Long {
        val requestDelay: Long
        when {
            // Once the counter passes 2, this returns 1 and resets the counter, so three delayed
            // calls are followed by one undelayed call.
            weatherAtDiscreteTime() -> {
                logger.info(TAG_DELAY, "不再请求延迟时间: 1 seconds")
                clearDiscreteTimes()
                return 1L
            }
            // A check within maxInterval of now draws from 0..discreteTime2 (up to 600,000 ms with
            // defaults), otherwise from 0..discreteTime1 (up to 180,000 ms).
            lastCheckUpdateTime > (System.currentTimeMillis() - intervalTimeParams.maxInterval) -> {
                requestDelay = (0..intervalTimeParams.discreteTime2).random()
                logger.info(TAG_DELAY, "离散时间2: ${intervalTimeParams.discreteTime2 / 1000}seconds")
            }
            else -> {
                requestDelay = (0..intervalTimeParams.discreteTime1).random()
                logger.info(TAG_DELAY, "离散时间1: ${intervalTimeParams.discreteTime1 / 1000}seconds")
            }
        }

        logger.info(TAG_DELAY, "请求延迟时间: ${requestDelay / 1000}seconds")
        updateDiscreteTimes()
        return requestDelay
    }

    fun initProductTimeParams(
        countryEnabled: Boolean, intervalParamsKey: String, lastCheckUpdateTimeKey: String,
        defaultIntervalParams: String = DEFAULT_INTERVAL_PARAMETER
    ) {
        val intervalParameter = SPUtils.getSpString(intervalParamsKey)
        val lastCheckTime = SPUtils.getSpLong(lastCheckUpdateTimeKey)

        this.intervalParamsKey = intervalParamsKey
        updateLastCheckUpdateTime(lastCheckTime)

        // An empty default is replaced by DEFAULT_INTERVAL_PARAMETER, and spaces are stripped
        // before parsing.
        val checkLimitParameter = if (defaultIntervalParams.isNotEmpty()) defaultIntervalParams.replace(" ", "") else DEFAULT_INTERVAL_PARAMETER
        // With nothing stored, countryEnabled picks defaults or zeros; a stored value is used only
        // when countryEnabled, otherwise zeros.
        when {
            intervalParameter.isNullOrEmpty() -> {
                if (countryEnabled) updateIntervalTimeParams(checkLimitParameter) else updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
            }
            countryEnabled -> {
                logger.info(TAG_DELAY, "intervalParameter is $intervalParameter")
                intervalParameter?.replace(" ", "")?.let {
                    updateIntervalTimeParams(it)
                }
            }
            else -> updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
        }
        logger.info(TAG_DELAY, "intervalParameter is $intervalTimeParams")
    }

    fun clearDiscreteTimes() {
        SPUtils.updateSpLong("${cloudcltrl.productId}-ABSOLUTETIME", 0)
    }

    fun enableRandomTimeRequest(): Boolean {
        // Random delays are on only when the first field is exactly 1.
        return (intervalTimeParams.decentralizedSwitch == 1L)
    }

    fun isAllowRequestWithLimit(): Boolean {
        // With lastCheckUpdateTime 0, any realistic current time passes unless intervalRandom is
        // huge.
        val checkLimit = System.currentTimeMillis() - lastCheckUpdateTime >= intervalTimeParams.intervalRandom
        if (!checkLimit) {
            logger.info(TAG_DELAY, "当前时间不满足请求必须间隔时间:" + "${intervalTimeParams.intervalRandom / 1000 / 60}minutes")
        }
        return checkLimit
    }

    fun updateDiscreteTimes() {
        with(cloudcltrl.productId) {
            var times = SPUtils.getSpLong("$this-ABSOLUTETIME")
            SPUtils.updateSpLong("$this-ABSOLUTETIME", ++times)
        }
    }

    private fun updateLastCheckUpdateTime(lastCheckTime: Long) {
        lastCheckUpdateTime = lastCheckTime
    }

    fun updateIntervalTimeParamsWithSP(intervalParamsKey: String, partingProductMinutes: String) {
        // Saved only if there are six fields and all are numeric after removing spaces; otherwise
        // the call returns without changing anything.
        if (partingProductMinutes.isNotEmpty() && verifyParamsFormat(partingProductMinutes)) {
            partingProductMinutes.replace(" ", "").apply {
                if (split(",").any { it.toLongOrNull() == null }) return
                updateIntervalTimeParams(this)
                SPUtils.updateSpString(intervalParamsKey, this)
            }
        }
    }

    fun updateLastCheckUpdateTimeWithSP(lastCheckUpdateTimeKey: String, lastCheckTime: Long) {
        // Updates memory and storage together so a later initProductTimeParams reloads the same
        // time.
        updateLastCheckUpdateTime(lastCheckTime)
        SPUtils.updateSpLong(lastCheckUpdateTimeKey, lastCheckTime)
    }

    /**
     * Counts fields only; numeric checks happen in analyzeParams and
     * updateIntervalTimeParamsWithSP.
     */
    fun verifyParamsFormat(partingProductMinutes: String): Boolean {
        if (partingProductMinutes.isEmpty()) return false
        return if (partingProductMinutes.split(",").size != discreteTimeParamsSize) {
            logger.info(TAG_DELAY, "${partingProductMinutes}服务端设置未配置离散参数或格式不正确")
            false
        } else {
            true
        }
    }

    fun weatherAtDiscreteTime(): Boolean {
        return SPUtils.getSpLong("${cloudcltrl.productId}-ABSOLUTETIME") > 2
    }


}
