package com.syvonix.lib.applet.utils

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs tasks again and again on one background thread: first after [schedule]'s delay, then once every period
 * (milliseconds). Each run gets the period and the number of runs before it.
 */
object TaskScheduler {

    private val executor = Executors.newSingleThreadScheduledExecutor()

    fun schedule(task: (Long, Int) -> Unit, delay: Long, period: Long) {
        val runs = AtomicInteger()
        executor.scheduleAtFixedRate({ task(period, runs.getAndIncrement()) }, delay, period, TimeUnit.MILLISECONDS)
    }
}
