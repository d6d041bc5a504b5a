/*
 * Factory function shared through one instance. Each call returns a new, separate scheduled
 * executor backed by one thread.
 */
package com.syvonix.lib.applet.report

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal class SchedulerFactory : () -> ScheduledExecutorService {
    companion object {
        val instance = SchedulerFactory()
    }

    override fun invoke(): ScheduledExecutorService {
        return Executors.newScheduledThreadPool(1)
    }
}
