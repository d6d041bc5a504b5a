/*
 * Lets implementers be looped over with for, via an iterator operator.
 */
package app.core

interface ItemSequence<out T> {
  operator fun iterator(): Iterator<T>
}
