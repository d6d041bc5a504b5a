/*
 * Converts between kotlin.time.Duration and java.time.Duration by splitting a duration into whole
 * seconds plus a nanosecond part.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import java.time.Duration
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.internal.InlineOnly
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

@SinceKotlin("1.6")
@WasExperimental(markerClass = [ExperimentalTime::class])
@InlineOnly
public inline fun kotlin.time.Duration.toJavaDuration(): Duration =
    Duration.ofSeconds(inWholeSeconds, nanosecondsComponent.toLong())

/**
 * Converts [java.time.Duration] to [kotlin.time.Duration].
 */
@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
public inline fun Duration.toKotlinDuration(): kotlin.time.Duration =
    seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)
