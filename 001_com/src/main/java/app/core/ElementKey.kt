package app.core

import kotlin.coroutines.CoroutineContext

/**
 * A context key that also stands for the keys of its sub-types (kotlin-stdlib's AbstractCoroutineContextKey keeps
 * these two checks internal): an element matches when its key is this key or the topmost base key, and then only
 * if the cast accepts it.
 */
abstract class ElementKey<E : CoroutineContext.Element>(
    baseKey: CoroutineContext.Key<*>,
    private val safeCast: (element: CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    private val topmostKey: CoroutineContext.Key<*> = if (baseKey is ElementKey<*>) baseKey.topmostKey else baseKey

    internal fun tryCast(element: CoroutineContext.Element): E? = safeCast(element)

    internal fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || topmostKey === key
}
