package com.heytap.nearx.tangramconfig.datasource

/**
 * The server's request pacing: [decentralizedSwitch] 1 turns random delays on; [intervalRandom]
 * is the least time between checks, [maxInterval] the time after which the longer delay window
 * [discreteTime2] is used instead of [discreteTime1]. All times in milliseconds.
 */
data class IntervalTimeParams(
    var decentralizedSwitch: Long = 0L,
    var intervalRandom: Long = 0L,
    var maxInterval: Long = 0L,
    var discreteTime1: Long = 0L,
    var discreteTime2: Long = 0L
)
