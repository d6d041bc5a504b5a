package app.core

/**
 * Elements to iterate over together with a way to get the key of each element.
 */
@SinceKotlin("1.1")
interface KeyedIterable<T, K> {
    /**
     * Called once per element to derive the key it is grouped or matched under.
     */
    fun getKey(element: T): K

    /**
     * Supplies the elements that getKey is applied to.
     */
    fun elementIterator(): Iterator<T>
}
