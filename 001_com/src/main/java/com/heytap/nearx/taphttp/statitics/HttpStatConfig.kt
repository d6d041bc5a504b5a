package com.heytap.nearx.taphttp.statitics

/** Network stats of the SDK: on or off, where they go, and how many calls in a hundred report. */
data class HttpStatConfig @JvmOverloads constructor(
    val enable: Boolean = false,
    val statisticCaller: StatisticCallback? = null,
    val sampleRatio: Int = 100
)
