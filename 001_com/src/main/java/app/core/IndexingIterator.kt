package app.core

/**
 * Gives each element of the wrapped iterator with its index, counting from 0 (kotlin-stdlib keeps its own
 * internal).
 */
internal class IndexingIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): IndexedValue<T> = IndexedValue(index++, iterator.next())
}
