package app.core

/**
 * The items of each source element's iterator, in turn (kotlin-stdlib keeps its own internal); TransformedSequence
 * makes one for flatMap.
 */
internal class FlatteningSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) : Sequence<E> {
    override fun iterator(): Iterator<E> = object : Iterator<E> {
        val upstream = sequence.iterator()
        var items: Iterator<E>? = null

        override fun hasNext(): Boolean {
            while (items?.hasNext() != true) {
                if (!upstream.hasNext()) return false
                items = iterator.invoke(transformer.invoke(upstream.next()))
            }
            return true
        }

        override fun next(): E {
            if (!hasNext()) throw NoSuchElementException()
            return items!!.next()
        }
    }
}
