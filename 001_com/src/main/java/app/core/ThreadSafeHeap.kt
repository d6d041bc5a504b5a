/*
 * Keeps nodes in an array-backed binary min-heap where slot 0 holds the smallest by compareTo and
 * the parent of slot i is (i - 1) / 2. Locked public calls delegate to addImpl and removeAtIndex,
 * which restore order through siftUpFrom or siftDownFrom; swap keeps each node's stored index
 * current. grow, the sift methods and swap take no lock, so callers must hold the heap's monitor.
 */
package app.core

import kotlin.Unit
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

import kotlin.PublishedApi
import kotlin.jvm.Volatile

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * A binary min-heap of nodes.
 *
 * Nodes in this list must implement [HeapNode] and provide their own [HeapNode.setHeap]
 * reference mechanism that can be manipulated under the lock of this heap object.
 */
@InternalCoroutinesApi
public open class ThreadSafeHeap<T> where T : HeapNode, T : Comparable<T> {
    public val size get() = SIZE_UPDATER.get(this)
    public fun setSize(value: Int) { SIZE_UPDATER.set(this, value) }

    /**
     * Looked up by name in SIZE_UPDATER, so renaming it breaks the updater when the class loads.
     */
    @Volatile private var _size = 0
    @JvmField
    public var items: Array<T?>? = null
    val isEmpty: Boolean get() = size == 0

    /**
     * Uses the node's stored index; returns false for a node whose heap reference is null.
     */
    public fun remove(node: T): Boolean = synchronized(this) {
        if(node.getHeap() == null) return false else {
            removeAtIndex(node.index)
            return true
        }
    }

    public inline fun removeFirstIf(predicate: (T?) -> Boolean): T? = synchronized(this) {
        val first = peek() ?: return null
        if (predicate.invoke(first)) removeAtIndex(0) else null
    }

    public fun add(node: T): Unit = synchronized(this) {
        addImpl(node)
    }

    /**
     * cond sees the current minimum, or null when empty; returns whether node was added.
     */
    public inline fun addIf(node: T, cond: (T?) -> Boolean) = synchronized(this) {
        when {
            cond.invoke(peek()) -> { addImpl(node); true }
            else -> false
        }
    }

    public fun clear() = synchronized(this) {
        items?.fill(null)
        setSize(0)
    }

    @PublishedApi
    internal fun addImpl(node: T) {
        node.setHeap(this)
        // place at the end
        val array = grow()
        val i = size
        setSize(i + 1)
        array[i] = node
        node.setIndex(i)
        siftUpFrom(i)
    }

    @PublishedApi
    internal fun peek(): T? =
        items?.get(0)

    public fun peekLocked(): T? =
        synchronized(this) { peek() }

    public fun find(predicate: (T?) -> Boolean): T? =
        synchronized(this) {
            for (i in 0 until size) {
                val value = items?.get(i)!!
                if (predicate.invoke(value)) return value
            }
            return null
        }

    @PublishedApi
    internal fun removeAtIndex(index: Int): T {
        val array = items!!
        setSize(size - 1)
        if (index < size) {
            swap(index, size)
            val j = (index - 1) / 2
            if (index > 0) {
                val node = array[index]
                val parent = array[j]

                if (node!! < parent!!) {
                    swap(index, j)
                    siftUpFrom(j)
                } else {
                    siftDownFrom(index)
                }
            } else {
                siftDownFrom(index)
            }
        }
        val first = array[size]!!
        first.setHeap(null)
        first.setIndex(-1)
        array[size] = null
        return first
    }

    public fun removeFirst(): T? = synchronized(this) {
        when {
            size > 0 -> removeAtIndex(0)
            else -> null
        }
    }

    public fun grow(): Array<T?> {
        val array = items
        if (array == null) {
            val newArray = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = newArray
            return newArray
        }
        if (size >= array.size) {
            items = array.copyOf(size * 2)
            return items!!
        }
        return array
    }

    /**
     * Stops at the first parent that is not greater, so equal keys are never swapped.
     */
    public fun siftUpFrom(_i: Int) {
        var i = _i
        while (i > 0) {
            val array = items!!
            val j = (i - 1) / 2
            val node = array[j]!!
            val newItem = array[i]!!
            if (node <= newItem)
                return
            swap(i, j)
            i = j
        }
    }

    public fun siftDownFrom(_i: Int) {
        var i = _i
        while (true) {
            val left = 2 * i + 1
            if (left >= size) return
            val array = items!!
            val right = left + 1
            // Picks the smaller child, taking the right one only when strictly smaller; e.g. slot
            // 1 compares slots 3 and 4.
            val next = if (right < size && array[right]!! < array[left]!!) right else left
            val j = array[i]
            val n = array[next]!!
            if (j!! <= n)
                return
            swap(i, next)
            i = next
        }
    }

    public fun swap(i: Int, j: Int) {
        val array = items!!
        val value = array[j]!!
        val other = array[i]!!
        array[i] = value
        array[j] = other
        // Keeping index in step with the slot is what lets remove and removeAtIndex work in place.
        value.index = i
        other.index = j
    }

    companion object {
        @JvmField
        val SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            ThreadSafeHeap::class.java, "_size"
        )
    }
}
