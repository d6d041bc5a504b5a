package app.core

/**
 * The limits of one scene's calls to another process (IPCFrequencyController): calls a day, and the
 * seconds that must pass between two calls.
 */
data class FrequencyConfig(val callEachDay: Int, val callEachTimeSec: Int, val windowPeriodSec: Int)
