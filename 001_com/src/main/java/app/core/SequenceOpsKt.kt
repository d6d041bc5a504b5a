@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlin.Unit
import kotlin.internal.LowPriorityInOverloadResolution
import kotlin.sequences.asIterable as stdlibAsIterable
import kotlin.sequences.asSequence as stdlibAsSequence
import kotlin.sequences.constrainOnce as stdlibConstrainOnce
import kotlin.sequences.count as stdlibCount
import kotlin.sequences.distinct as stdlibDistinct
import kotlin.sequences.filter as stdlibFilter
import kotlin.sequences.filterNot as stdlibFilterNot
import kotlin.sequences.joinToString as stdlibJoinToString
import kotlin.sequences.lastOrNull as stdlibLastOrNull
import kotlin.sequences.map as stdlibMap
import kotlin.sequences.mapNotNull as stdlibMapNotNull
import kotlin.sequences.onEach as stdlibOnEach
import kotlin.sequences.plus as stdlibPlus
import kotlin.sequences.sortedWith as stdlibSortedWith
import kotlin.sequences.take as stdlibTake
import kotlin.sequences.takeWhile as stdlibTakeWhile
import kotlin.sequences.toList as stdlibToList
import kotlin.sequences.toMutableList as stdlibToMutableList

/**
 * Plain wrapper rather than an extension, so callers outside Kotlin get a static method; it yields
 * null for an empty sequence.
 */
fun <T> firstOrNull(receiver: Sequence<T>): T? = receiver.firstOrNull()

/**
 * Each wrapper below forwards to the stdlib function imported under an alias, which keeps the call
 * from resolving back to the wrapper itself.
 */
fun <T> Sequence<T>.filter(predicate: (T) -> Boolean): Sequence<T> {
  return stdlibFilter(predicate)
}

/**
 * Sorting is stateful: the first iteration reads the whole source sequence, so it must be finite.
 */
fun <T> Sequence<T>.sortedWith(comparator: Comparator<in T>): Sequence<T> {
  return stdlibSortedWith(comparator)
}

fun <T> Sequence<T>.asIterable(): Iterable<T> {
  return stdlibAsIterable()
}

fun <T> Sequence<T>.filterNot(predicate: (T) -> Boolean): Sequence<T> {
  return stdlibFilterNot(predicate)
}

/**
 * Builds new [Iterator] by populating newly created [IteratorBuilder] using provided [builderAction] and
 * returning an iterator over all the elements.
 */
@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
@SinceKotlin("1.3")
public fun <T> buildIterator(
  @BuilderInference builderAction: suspend SequenceScope<T>.() -> Unit
): Iterator<T> = iterator(builderAction)

/**
 * Builds new [Sequence] by populating newly created [SequenceBuilder] using provided [builderAction]
 * and returning an iterator over all the elements.
 */
@OptIn(kotlin.experimental.ExperimentalTypeInference::class)
@SinceKotlin("1.3")
public fun <T> buildSequence(
  @BuilderInference builderAction: suspend SequenceScope<T>.() -> Unit
): Sequence<T> = sequence(builderAction)

/**
 * Iterates the whole sequence, so it never returns for an infinite one.
 */
public fun <T> Sequence<T>.toList(): List<T> {
  return stdlibToList()
}

fun <T> Sequence<T>.toMutableList(): MutableList<T> {
  return stdlibToMutableList()
}

/**
 * Represents the given [Iterator] as a [Sequence].
 *
 * The returned sequence provides a view of the iterator.
 * As there is no way to "reset" an iterator, the returned sequence can be iterated only once.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> {
  // The result may be iterated only once; a second iteration throws IllegalStateException.
  return stdlibAsSequence()
}

/**
 * A negative limit means no limit; otherwise, after limit elements the truncated text is appended,
 * e.g. limit 2 over 1,2,3 gives "1, 2, ...".
 */
fun <T> Sequence<T>.joinToString(
  separator: CharSequence = ", ",
  prefix: CharSequence = "",
  postfix: CharSequence = "",
  limit: Int = -1,
  truncated: CharSequence = "...",
  transform: ((T) -> CharSequence)? = null
): String = stdlibJoinToString(separator, prefix, postfix, limit, truncated, transform)

/**
 * A second iteration of the result throws IllegalStateException, even when the source could be
 * replayed.
 */
fun <T> Sequence<T>.constrainOnce(): Sequence<T> = stdlibConstrainOnce()

/**
 * Walks to the end of the sequence; returns null only when it is empty.
 */
public fun <T> Sequence<T>.lastOrNull(): T? {
  return stdlibLastOrNull()
}

/**
 * Returns an empty sequence.
 */
public fun <T> emptySequence(): Sequence<T> = kotlin.sequences.emptySequence()

/**
 * Returns the number of elements in this sequence.
 */
public fun <T> Sequence<T>.count(): Int {
  // Consumes the whole sequence to count it.
  return stdlibCount()
}

/**
 * Returns a sequence containing no more than the given number [n] of initial [items][T] from the current sequence.
 *
 * The returned sequence can contain fewer than the given number $n if the current sequence has fewer items than [n]
 * or if the current sequence can give only less.
 */
public fun <T> Sequence<T>.take(n: Int): Sequence<T> {
  // A negative n throws IllegalArgumentException; n of 0 gives an empty sequence.
  return stdlibTake(n)
}

/**
 * Returns a sequence containing all initial [first] items from this sequence for which [predicate] yields `true`.
 *
 * The operation is _intermediate_ and _stateless_.
 */
public fun <T> Sequence<T>.takeWhile(predicate: (T) -> Boolean): Sequence<T> {
  // Stops at the first element that fails the predicate, so no later element is seen even if it
  // would pass.
  return stdlibTakeWhile(predicate)
}

/**
 * Calls nextFunction until it returns null; the result can be iterated only once.
 */
public fun <T : Any> generateSequence(nextFunction: () -> T?): Sequence<T> =
  kotlin.sequences.generateSequence(nextFunction)

/**
 * A null seed gives an empty sequence; otherwise each next value comes from the previous one until
 * null.
 */
public fun <T : Any> generateSequence(seedFunction: () -> T?, nextFunction: (T) -> T?): Sequence<T> =
  kotlin.sequences.generateSequence(seedFunction, nextFunction)

/**
 * Low priority lets the lambda-seed overload win when a call would match both.
 */
@LowPriorityInOverloadResolution
public fun <T : Any> generateSequence(seed: T?, nextFunction: (T) -> T?): Sequence<T> =
  kotlin.sequences.generateSequence(seed, nextFunction)

/**
 * Returns a sequence containing all elements of the original sequence and then all elements of the given [elements] collection.
 */
public operator fun <T> Sequence<T>.plus(elements: Iterable<T>): Sequence<T> {
  return stdlibPlus(elements)
}

/**
 * Returns a sequence containing all elements of the original sequence and then the given [element].
 */
public operator fun <T> Sequence<T>.plus(element: T): Sequence<T> {
  return stdlibPlus(element)
}

public fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
  return stdlibMap(transform)
}

/**
 * Elements that transform to null are dropped.
 */
public fun <T, R : Any> Sequence<T>.mapNotNull(transform: (T) -> R?): Sequence<R> {
  return stdlibMapNotNull(transform)
}

/**
 * Returns a sequence of the given [elements].
 */
public fun <T> sequenceOf(vararg elements: T): Sequence<T> {
  return kotlin.sequences.sequenceOf(*elements)
}

/**
 * Returns a sequence containing all elements from the given sequence, skipping duplicates.
 *
 * The operation is _intermediate_ and _stateful_.
 */
public fun <T> Sequence<T>.distinct(): Sequence<T> {
  // Keeps a set of every element seen, so memory grows with the number of distinct elements.
  return stdlibDistinct()
}

/**
 * Applies the given [action] function on each element of the sequence.
 *
 * The operation is _intermediate_ and _stateless_.
 */
public fun <T> Sequence<T>.onEach(action: (T) -> Unit): Sequence<T> {
  return stdlibOnEach(action)
}
