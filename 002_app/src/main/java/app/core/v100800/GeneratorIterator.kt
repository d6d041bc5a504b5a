/*
 * Walks a chain of values lazily: the seed producer supplies the first, the next function derives
 * each later one from the previous, and a null result ends iteration. Both hasNext and next
 * compute on demand, and the state field stops repeated hasNext calls from skipping an unconsumed
 * value.
 */
package app.core.v100800

import java.util.NoSuchElementException

class GeneratorIterator<T : Any>(private val generatorSequence: GeneratorSequence) : Iterator<T> {

    private var nextValue: Any? = null

    // -2: nothing computed yet, -1: value handed out, 0: exhausted, 1: value ready
    private var state = -2

    private fun computeNext() {
        val value = if (state == -2) {
            (generatorSequence.seedFunction as ValueProducer).invoke()
        } else {
            generatorSequence.nextFunction.invoke(nextValue!!)
        }
        nextValue = value
        state = if (value == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }

    @Suppress("UNCHECKED_CAST")
    override fun next(): T {
        if (state < 0) computeNext()
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextValue as T
        // Marking the value as handed out makes the next call derive its successor.
        state = -1
        return result
    }
}
