/*
 * Holds small concurrency helpers: a reflective lookup of
 * ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy done once at object initialization, a call
 * that applies it with true, an identity-based set factory and a lock wrapper.
 */
package app.core

import kotlin.Unit
import java.lang.reflect.Method
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.locks.ReentrantLock

object ExecutorUtils {
    /**
     * Null when the lookup throws, in which case setRemoveOnCancelPolicy returns false.
     */
    val removeOnCancelPolicyMethod: Method? = runCatching {
        ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.java)
    }.getOrNull()


    /**
     * Calling this only forces the object, and so the method lookup, to initialize.
     */
    fun init() = Unit

    fun <E> newIdentitySet(expectedSize: Int): Set<E> {
        return Collections.newSetFromMap(IdentityHashMap(expectedSize))
    }

    fun setRemoveOnCancelPolicy(

        executor: Executor

    ): Boolean {
        return runCatching {
            val scheduledExecutor = executor as? ScheduledThreadPoolExecutor ?: return false
            val method = removeOnCancelPolicyMethod ?: return false
            method.invoke(scheduledExecutor, true)
            true
        }.getOrDefault(false)
    }

    inline fun <T> ReentrantLock.withLock(action: () -> T): T {
        lock()
        try {
            return action()
        } finally {
            // Runs in finally so the lock is released even when action throws.
            unlock()
        }
    }
}
