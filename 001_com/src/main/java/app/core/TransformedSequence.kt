/*
 * Lazily maps each element of the wrapped sequence through transformer as next is called, and each
 * iterator call starts a fresh upstream iterator. flatMap hands the source sequence and the
 * transformer to FlatteningSequence.
 */
package app.core

internal class TransformedSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val upstream = sequence.iterator()
        override fun hasNext() = upstream.hasNext()
        override fun next() = transformer.invoke(upstream.next())
    }

    internal fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> =
        FlatteningSequence<T, R, E>(sequence, transformer, iterator)

}
