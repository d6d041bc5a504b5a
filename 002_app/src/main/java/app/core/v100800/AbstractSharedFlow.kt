/*
 * Hands out and takes back subscriber slots from a growable array, all under this object's
 * monitor. allocateSlot scans the array in a circle from nextIndex, creating slots as needed and
 * doubling the array when it is full, until a slot's allocate accepts this owner. freeSlot
 * releases a slot and resumes the continuations that release returns. A subscription-count buffer
 * is created on first request, seeded with the current slotCount, and then gets +1 or -1 after
 * each allocation or release, once the lock has been let go.
 */
package app.core.v100800

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow

abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    var slots: Array<S?>? = null

    var nextIndex = 0
    var slotCount = 0
    var subscriptionCountFlow: SharedFlowBuffer? = null

    abstract fun createSlot(): S
    abstract fun createSlotArray(): Array<S?>

    fun allocateSlot(): S {
        var converted: SharedFlowBuffer? = null
        val result = synchronized(this) {
            val slots = this.slots.let { current ->
                if (current == null) {
                    val constructed = createSlotArray()
                    this.slots = constructed
                    constructed
                } else if (slotCount >= current.size) {
                    // When every slot is counted as used the array doubles, e.g. 4 to 8; the new
                    // positions stay null until the scan below fills them with createSlot.
                    current.copyOf(current.size * 2).also { this.slots = it }
                } else current
            }
            var i = nextIndex
            // Scans in a circle from nextIndex and wraps to 0 at the end; it stops only when a
            // slot's allocate returns true.
            while (true) {
                val slot = slots[i] ?: createSlot().also { slots[i] = it }
                i++
                if (i >= slots.size) i = 0
                if ((slot as AbstractSharedFlowSlot<Any>).allocate(this)) {
                    // Storing the position after the chosen slot makes the next allocation start
                    // its search there.
                    nextIndex = i
                    slotCount++
                    converted = subscriptionCountFlow
                    return@synchronized slot
                }
            }
        }
        // Called after the synchronized block ends, so the buffer update runs without holding this
        // object's lock.
        converted?.addToTail(1)
        return result
    }

    fun freeSlot(slot: S) {
        var converted: SharedFlowBuffer? = null
        var collectors: Array<Continuation<Unit>?> = emptyArray<Continuation<Unit>?>()

        synchronized(this) {
            slotCount--
            converted = subscriptionCountFlow
            // With no subscribers left, the next scan starts again from index 0.
            if (slotCount == 0) nextIndex = 0
            collectors = (slot as AbstractSharedFlowSlot<Any>).release(this)
        }
        // Continuations are resumed only after the lock is released.
        collectors.forEach { it?.resume(Unit) }
        converted?.addToTail(-1)
    }

    fun getOrCreateSubscriptionCount(): SharedFlowBuffer {
        return synchronized(this) {
            subscriptionCountFlow ?: SharedFlowBuffer(
                BufferOverflow.DROP_OLDEST,
            ).also {
                it.initCount(slotCount)
                subscriptionCountFlow = it
            }
        }
    }
}
