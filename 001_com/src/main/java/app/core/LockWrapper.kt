/*
 * Adapts a java.util.concurrent Lock, a ReentrantLock by default, to SimpleLock by forwarding lock
 * and unlock.
 */
package app.core

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(val lock: Lock = ReentrantLock())  : kotlin.reflect.jvm.internal.impl.storage.SimpleLock {

    override fun lock() = lock.lock()

    override fun unlock() = lock.unlock()
}
