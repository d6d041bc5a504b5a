package com.heytap.nearx.tangramconfig.util

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object ThreadUtil {

    private val index = AtomicInteger()

    private val pool = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "tangram_listener_" + index.incrementAndGet())
    }

    @JvmStatic
    fun executeInThreadPool(runnable: () -> Unit) {
        pool.execute(runnable)
    }
}
