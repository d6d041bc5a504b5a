/*
 * Builds pairs and turns same-typed pairs and triples into lists in component order.
 */
package app.core

internal infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)

internal fun <T> Pair<T, T>.pairToList(): List<T> = listOf(first, second)

internal fun <T> Triple<T, T, T>.tripleToList(): List<T> = listOf(first, second, third)
