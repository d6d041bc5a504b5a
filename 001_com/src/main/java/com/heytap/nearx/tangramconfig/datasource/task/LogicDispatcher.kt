package com.heytap.nearx.tangramconfig.datasource.task

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Knows which configs have a download or storage step running, so a preload does not start a
 * second update of the same config.
 */
class LogicDispatcher private constructor() {

    private val running = ConcurrentHashMap<String, AtomicInteger>()

    fun existRunningLogic(configId: String): Boolean = (running[configId]?.get() ?: 0) > 0

    internal fun onStart(configId: String) {
        running.getOrPut(configId) { AtomicInteger() }.incrementAndGet()
    }

    internal fun onFinish(configId: String) {
        running[configId]?.let { if (it.decrementAndGet() <= 0) running.remove(configId, it) }
    }

    companion object {
        private val instance = LogicDispatcher()

        @JvmStatic
        fun getInstance(): LogicDispatcher = instance
    }
}
