/*
 * Extensions: identity cast, wrapping in IndexingIterator for indexed values, and per-element
 * forEach.
 */
package app.core

import kotlin.Unit
public fun <T> Iterator<T>.asIterator(): Iterator<T> = this

public fun <T> Iterator<T>.withIndex(): Iterator<IndexedValue<T>> = IndexingIterator(this)

public inline fun <T> Iterator<T>.forEach(operation: (T) -> Unit) {
    for (element in this) operation.invoke(element)
}
