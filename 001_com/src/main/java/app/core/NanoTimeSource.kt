/*
 * Monotonic time source counting nanoseconds from System.nanoTime since this object was
 * initialized. Current readings normalize the elapsed count through Clock.Nano.Reading, and mark
 * wraps such a reading; the other helpers add, sum or difference raw values via TimeMath, with
 * plusDuration also normalizing its result.
 */
package app.core

import kotlin.SinceKotlin
import kotlin.time.ExperimentalTime

@SinceKotlin("1.3")
@ExperimentalTime
internal object NanoTimeSource : Clock.MarkSource {

    override fun mark(): ClockMark {
        return Clock.Nano.Reading.toMark(currentReading())
    }

    private val startNanos = System.nanoTime()

    private fun elapsedNanos(): Long = System.nanoTime() - startNanos

    fun plusDuration(timeMark: Long, duration: Long): Long {
        return Clock.Nano.Reading.normalize(TimeMath.add(timeMark, duration))
    }

    fun sumDuration(one: Long, another: Long): Long {
        return TimeMath.sum(one, another)
    }

    fun elapsedFrom(timeMark: Long): Long {
        return TimeMath.difference(elapsedNanos(), timeMark)
    }

    fun currentReading(): Long {
        return Clock.Nano.Reading.normalize(elapsedNanos())
    }

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
