/*
 * A mutable list that forwards size, reads, writes, inserts, removals and clearing to the wrapped
 * delegate, first mapping each index through toDelegateIndex or toDelegatePosition.
 */
package app.core

class DelegatingList<T>(val delegate: MutableList<T>) : AbstractMutableList<T>() {

    override val size: Int get() = delegate.size

    override fun get(index: Int): T = delegate[toDelegateIndex(this, index)]

    override fun set(index: Int, element: T): T = delegate.set(toDelegateIndex(this, index), element)

    override fun add(index: Int, element: T) = delegate.add(toDelegatePosition(this, index), element)

    override fun removeAt(index: Int): T = delegate.removeAt(toDelegateIndex(this, index))

    override fun clear() = delegate.clear()
}
