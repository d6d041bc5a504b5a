/*
 * Iterator that yields source elements in order, skipping any whose selected key was already seen,
 * tracked in a growing hash set.
 */
package app.core

class DistinctIterator<T, K>(private val source: Iterator<T>, private val keySelector: (T) -> K) : AbstractIterator<T>() {

    private val seenKeys = HashSet<K>()

    override fun computeNext() {
        while (source.hasNext()) {
            val next = source.next()
            val key = keySelector.invoke(next)

            if (seenKeys.add(key)) {
                setNext(next)
                return
            }
        }

        done()
    }
}
