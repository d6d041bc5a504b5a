/*
 * Aggregates the elements of a KeyedIterable into one map entry per key. Each function walks
 * elementIterator once, keys each element with getKey, and reads, combines and writes back that
 * key's entry. The plain variants build a LinkedHashMap, so keys come out in the order first seen.
 * The ...To variants write into the caller's map, where entries already present act as existing
 * accumulators. A missing key is told apart from a key holding null by checking containsKey when
 * the lookup returns null.
 */
package app.core

import kotlin.SinceKotlin

open class MapGrouping : GroupingBase() {
    @SinceKotlin("1.1")
    companion object {
        fun <T, K, R, M : MutableMap<in K, R>> KeyedIterable<T, out K>.aggregateTo(
            destination: M,
            operation: (K, R?, T, Boolean) -> R,
        ): M {
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val key = this.getKey(element)
                val accumulator = destination[key]
                // The last argument is true only for a key's first element; a key already mapped
                // to null in destination counts as seen, so it gets false.
                destination[key] = operation.invoke(key, accumulator, element, accumulator == null && !destination.containsKey(key))
            }
            return destination
        }

        fun <T, K, R> KeyedIterable<T, out K>.aggregate(
            operation: (K, R?, T, Boolean) -> R,
        ): Map<K, R> {
            val result = LinkedHashMap<K, R>()
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val key = this.getKey(element)
                val accumulator = result[key]
                // Example: elements 1, 2, 3 with keys a, b, a and an operation that returns the
                // element when first and otherwise adds it give a=4, b=2; the flag is true for 1
                // and 2 and false for 3.
                result[key] = operation.invoke(key, accumulator, element, accumulator == null && !result.containsKey(key))
            }
            return result
        }

        fun <T, K, R, M : MutableMap<in K, R>> KeyedIterable<T, out K>.foldTo(
            destination: M,
            initialValueSelector: (K, T) -> R,
            operation: (K, R, T) -> R,
        ): M {
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val accumulatorKey = this.getKey(element)
                var accumulator = destination[accumulatorKey]
                if (accumulator == null && !destination.containsKey(accumulatorKey)) {
                    // initialValueSelector is called once per new key, with that key's first
                    // element, before operation folds that same element in.
                    accumulator = initialValueSelector.invoke(accumulatorKey, element)
                }
                // The cast is unchecked, so a key already mapped to null hands null to operation.
                destination[accumulatorKey] = operation.invoke(accumulatorKey, accumulator as R, element)
            }
            return destination
        }

        fun <T, K, R> KeyedIterable<T, out K>.fold(
            initialValueSelector: (K, T) -> R,
            operation: (K, R, T) -> R,
        ): Map<K, R> {
            val result = LinkedHashMap<K, R>()
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val accumulatorKey = this.getKey(element)
                var accumulator = result[accumulatorKey]
                if (accumulator == null && !result.containsKey(accumulatorKey)) {
                    // Example: seeding each key with 10 and adding elements, 1 and 3 under one key
                    // give 10 + 1 + 3 = 14.
                    accumulator = initialValueSelector.invoke(accumulatorKey, element)
                }
                result[accumulatorKey] = operation.invoke(accumulatorKey, accumulator as R, element)
            }
            return result
        }

        fun <T, K, R, M : MutableMap<in K, R>> KeyedIterable<T, out K>.foldToWithInitial(
            destination: M,
            initialValue: R,
            operation: (R, T) -> R,
        ): M {
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val accumulatorKey = this.getKey(element)
                var accumulator = destination[accumulatorKey]
                if (accumulator == null && !destination.containsKey(accumulatorKey)) {
                    // Every new key starts from the same initialValue object, so a mutable initial
                    // value is shared by all keys.
                    accumulator = initialValue
                }
                destination[accumulatorKey] = operation.invoke(accumulator as R, element)
            }
            return destination
        }

        fun <T, K, R> KeyedIterable<T, out K>.foldWithInitial(
            initialValue: R,
            operation: (R, T) -> R,
        ): Map<K, R> {
            val result = LinkedHashMap<K, R>()
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val accumulatorKey = this.getKey(element)
                var accumulator = result[accumulatorKey]
                if (accumulator == null && !result.containsKey(accumulatorKey)) {
                    accumulator = initialValue
                }
                result[accumulatorKey] = operation.invoke(accumulator as R, element)
            }
            return result
        }

        fun <S, T : S, K, M : MutableMap<in K, S>> KeyedIterable<T, out K>.reduceTo(
            destination: M,
            operation: (K, S, T) -> S,
        ): M {
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                var element: S = iterator.next()
                val key = this.getKey(element as T)
                val accumulator = destination[key]
                if (!(accumulator == null && !destination.containsKey(key))) {
                    // An existing entry, even a null one, is combined with the element; a missing
                    // key stores the element itself with no call to operation.
                    element = operation.invoke(key, accumulator as S, element as T)
                }
                destination[key] = element
            }
            return destination
        }

        fun <S, T : S, K> KeyedIterable<T, out K>.reduce(
            operation: (K, S, T) -> S,
        ): Map<K, S> {
            val result = LinkedHashMap<K, S>()
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val key = this.getKey(element)
                val accumulator = result[key]
                // With a summing operation, elements 2, 5, 1 under one key store 2, then 7, then
                // 8.
                result[key] = if (accumulator == null && !result.containsKey(key)) {
                    element
                } else {
                    operation.invoke(key, accumulator as S, element)
                }
            }
            return result
        }

        fun <T, K, M : MutableMap<in K, Int>> KeyedIterable<T, out K>.eachCountTo(destination: M): M {
            val iterator = elementIterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val key = this.getKey(element)
                val count = destination[key]
                // An absent key counts from 0; the !! throws if destination already maps the key
                // to null.
                destination[key] = (if (count == null && !destination.containsKey(key)) 0 else count)!! + 1
            }
            return destination
        }
    }
}
