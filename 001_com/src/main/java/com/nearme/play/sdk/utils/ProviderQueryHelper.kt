package com.nearme.play.sdk.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs a provider query off the calling thread; when it hasn't ended within the timeout,
 * timeoutAction runs (on the main thread) while the query goes on.
 */
object ProviderQueryHelper {

    private const val DEFAULT_TIMEOUT_MS = 2000L

    private val executor = Executors.newCachedThreadPool { r -> Thread(r, "provider_query") }

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun executeWithTimeout(timeoutMs: Long = DEFAULT_TIMEOUT_MS, action: Runnable, timeoutAction: Runnable) {
        val finished = AtomicBoolean(false)
        val timeoutCheck = Runnable {
            if (!finished.get()) {
                timeoutAction.run()
            }
        }
        mainHandler.postDelayed(timeoutCheck, timeoutMs)
        executor.execute {
            try {
                action.run()
            } finally {
                finished.set(true)
                mainHandler.removeCallbacks(timeoutCheck)
            }
        }
    }
}
