package app.core

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Performs the specified [action] while read lock is acquired.
 */
inline fun <T> ReentrantReadWriteLock.withReadLock(action: () -> T): T {
    val rl = readLock()
    rl.lock()
    try {
        return action()
    } finally {
        rl.unlock()
    }
}

/**
 * Performs the specified [action] while write lock is acquired.
 */
inline fun <T> ReentrantReadWriteLock.withWriteLock(action: () -> T): T {
    val rl = readLock()
    val wl = writeLock()

    // ReentrantReadWriteLock cannot upgrade read to write, so read holds of this thread must be
    // released first or lock() would deadlock.
    val wc = writeHoldCount
    // When this thread already holds the write lock, acquiring it again is reentrant, so its read
    // holds stay.
    val rc = if (wc == 0) readHoldCount else 0 // if current write lock held by the thread, then decrement does not impact us
    for (i in 0 until rc) rl.unlock() // unlock all read locks held by the thread

    wl.lock()
    try {
        return action()
    } finally {
        // Reads are taken back before the write lock is released, a downgrade that is allowed and
        // leaves no gap for another writer.
        for (i in 0 until rc) rl.lock() // restore read locks taken back again
        wl.unlock()
    }
}

@OptIn(ExperimentalContracts::class)
public inline fun <T> Lock.withLock(action: () -> T): T {
    // Lets the compiler treat values assigned inside action as definitely initialized after the
    // call.
    contract {
        callsInPlace(action, kotlin.contracts.InvocationKind.EXACTLY_ONCE)
    }
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}
