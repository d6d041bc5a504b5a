/*
 * Builds retry-delay functions that take the previous delay and the retry count and return the
 * next wait time in milliseconds.
 */
package com.oplus.posteffect.manager

private const val TAG: String = "RetryHelper"

/**
 * 按固定比率递增的重试等待时间
 *
 * @param startDelayInMillions 起始等待毫秒数
 * @param ratio 比率，每次等待时间为上次的 ratio 倍
 * @param maxDelayInMillions 最大等待毫秒数
 */
fun newRatioRetryDelayProvider(
    startDelayInMillions: Long, ratio: Int, maxDelayInMillions: Long = Long.MAX_VALUE
): (Long, Int) -> Long {
    // With no cap given, the delay is effectively unbounded because the maximum defaults to
    // Long.MAX_VALUE.
    return RatioRetryDelayProvider(startDelayInMillions, ratio, maxDelayInMillions)
}

private class RatioRetryDelayProvider(
    private val startDelayInMillions: Long,
    private val ratio: Int,
    private val maxDelayInMillions: Long
) : (Long, Int) -> Long {
    /**
     * The first call (retry 0) ignores prevDelay and returns the start delay. Later calls multiply
     * the previous delay by ratio and cap the result, so start 100, ratio 2, cap 500 gives 100,
     * 200, 400, 500, 500.
     */
    override operator fun invoke(prevDelay: Long, retryCount: Int): Long {
        return if (retryCount == 0) {
            startDelayInMillions
        } else {
            (prevDelay * ratio).coerceAtMost(maxDelayInMillions)
        }
    }
}
