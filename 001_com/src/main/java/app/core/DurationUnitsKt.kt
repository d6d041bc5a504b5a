package app.core

import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/** Converts the given [value] specified in the unit [sourceUnit] to the specified unit [targetUnit]. */
@SinceKotlin("1.3")
public fun convertDurationUnit(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    // A factor of zero means the target unit is coarser than the source. The division branch then
    // avoids truncating, e.g. 1500 ms to seconds gives 1500 / 1000 = 1.5.
    val sourceToTarget = targetUnit.timeUnit.convert(1, sourceUnit.timeUnit)
    return if (sourceToTarget > 0)
        value * sourceToTarget
    else {
        val targetToSource = sourceUnit.timeUnit.convert(1, targetUnit.timeUnit)
        value / targetToSource
    }
}

/** Converts the given [value] specified in the unit [sourceUnit] to the specified unit [targetUnit]. */
@SinceKotlin("1.5")
public fun convertDurationUnitOverflow(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

/** Converts the given [value] specified in the unit [sourceUnit] to the specified unit [targetUnit]. */
@SinceKotlin("1.5")
public inline fun convertDurationUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    convertDurationUnitOverflow(value, sourceUnit, targetUnit)

/**
 * Converts this time unit to a [DurationUnit], if it is one of [TimeUnit.NANOSECONDS], [TimeUnit.MICROSECONDS],
 * [TimeUnit.MILLISECONDS], [TimeUnit.SECONDS], [TimeUnit.MINUTES], [TimeUnit.HOURS], [TimeUnit.DAYS].
 */
@SinceKotlin("1.8")
public fun TimeUnit.toDurationUnit(): DurationUnit = when (this) {
    // The when has no else branch; it compiles only because every TimeUnit constant is listed.
    TimeUnit.NANOSECONDS -> DurationUnit.NANOSECONDS
    TimeUnit.MICROSECONDS -> DurationUnit.MICROSECONDS
    TimeUnit.MILLISECONDS -> DurationUnit.MILLISECONDS
    TimeUnit.SECONDS -> DurationUnit.SECONDS
    TimeUnit.MINUTES -> DurationUnit.MINUTES
    TimeUnit.HOURS -> DurationUnit.HOURS
    TimeUnit.DAYS -> DurationUnit.DAYS
}

/**
 * Converts this duration unit value to a [TimeUnit].
 */
@SinceKotlin("1.8")
public val DurationUnit.timeUnit: TimeUnit get() = toTimeUnit()
