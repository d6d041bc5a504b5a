/*
 * Pairs two sequences element by element through transform and stops when the shorter one ends.
 * Each call to iterator opens fresh iterators on both sequences, so repeated iteration needs both
 * to be iterable more than once.
 */
package app.core

class ZipSequence<T1,T2, V>(sequence1: Sequence<out T1>, sequence2: Sequence<out T2>, transform: Function2<in T1, in T2, out V>
) : Sequence<V> {
    val sequence1: Sequence<T1>
    val sequence2: Sequence<T2>
    val transform: Function2<T1, T2, V>

    override fun iterator(): Iterator<V> {

        return object : Iterator<V> {
            val first:Iterator<T1> = sequence1.iterator()

            val second:Iterator<T2> = sequence2.iterator()
            override fun hasNext(): Boolean {
                return first.hasNext() && second.hasNext()
            }
            override fun next(): V {
                // Takes one element from each side, first from sequence1; calling next past the
                // end throws from the exhausted iterator.
                return transform.invoke( first.next(), second.next())
            }
        }

    }

    init {
        this.sequence1 = sequence1
        this.sequence2 = sequence2
        this.transform = transform
    }

}
