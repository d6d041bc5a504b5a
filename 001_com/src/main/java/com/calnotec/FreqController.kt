package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse

/**
 * Frequency control of the account client's calls, kept in one preferences file per controller:
 * for each call name it counts the successes (STRATEGY_SUCCESS) and failures (STRATEGY_ERROR) since
 * the first one of a window; once a count reaches its limit inside the window, the call is
 * interrupted by that strategy until the window ends. The limits and window are not in the tree:
 * chosen here.
 */
class FreqController private constructor(context: Context, name: String, private val strategies: List<String>) {
    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Names the strategy that blocks a call now, or null when it may go ahead. */
    fun checkStrategyInterrupted(freqName: String): String? {
        val now = System.currentTimeMillis()
        return strategies.firstOrNull {
            now - sp.getLong(timeKey(it, freqName), 0L) < WINDOW_MS && sp.getInt(countKey(it, freqName), 0) >= LIMIT
        }
    }

    fun apiResponse(freqName: String, response: AcApiResponse<*>) {
        val strategy = if (response.isSuccess) STRATEGY_SUCCESS else STRATEGY_ERROR
        if (strategy !in strategies) return
        val now = System.currentTimeMillis()
        val timeKey = timeKey(strategy, freqName)
        val countKey = countKey(strategy, freqName)
        if (now - sp.getLong(timeKey, 0L) >= WINDOW_MS) {
            sp.edit().putLong(timeKey, now).putInt(countKey, 1).apply()
        } else {
            sp.edit().putInt(countKey, sp.getInt(countKey, 0) + 1).apply()
        }
    }

    private fun timeKey(strategy: String, freqName: String) =
        if (strategy == STRATEGY_SUCCESS) FreqNames.getSuccessTimeSpKey(freqName) else FreqNames.getFailTimeSpKey(freqName)

    private fun countKey(strategy: String, freqName: String) =
        if (strategy == STRATEGY_SUCCESS) FreqNames.getSuccessCountSpKey(freqName) else FreqNames.getFailCountSpKey(freqName)

    class Builder(private val context: Context, private val name: String) {
        private val strategies = ArrayList<String>()

        fun addStrategy(strategy: String): Builder = apply { strategies.add(strategy) }

        fun build(): FreqController = FreqController(context, name, strategies)
    }

    companion object {
        const val STRATEGY_SUCCESS = "STRATEGY_SUCCESS"
        const val STRATEGY_ERROR = "STRATEGY_ERROR"
        // chosen: 5 calls of one outcome within a minute
        const val LIMIT = 5
        const val WINDOW_MS = 60_000L
    }
}
