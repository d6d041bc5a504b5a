package app.core

import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.ExperimentalTime

/**
 * A value with an associated [duration][Duration].
 */
@SinceKotlin("1.3")
@ExperimentalTime
data class TimedValue<out T>(val value: T, val duration: Duration)
