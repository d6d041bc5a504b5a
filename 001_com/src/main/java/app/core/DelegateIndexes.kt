@file:JvmName("DelegateIndexes")

package app.core

/**
 * DelegatingList copies kotlin-stdlib's reversed list view, whose index mappings are private there: index i of the
 * view is index lastIndex - i of the delegate.
 */
internal fun toDelegateIndex(list: List<*>, index: Int): Int =
    if (index in 0..list.lastIndex) list.lastIndex - index
    else throw IndexOutOfBoundsException("Element index $index must be in range [${0..list.lastIndex}].")

/**
 * An insertion position of the view (0..size) mapped onto the delegate: size - position.
 */
internal fun toDelegatePosition(list: List<*>, index: Int): Int =
    if (index in 0..list.size) list.size - index
    else throw IndexOutOfBoundsException("Position index $index must be in range [${0..list.size}].")
