package app.core

import java.util.NoSuchElementException
import kotlin.PublishedApi
import kotlin.jvm.JvmName

/**
 * Returns the value for the given key. A [DefaultMap] answers on its own;
 * otherwise a key that is not present in the map throws [NoSuchElementException].
 */
@PublishedApi
@JvmName("getOrImplicitDefaultNullable")
internal fun <K, V> Map<K, V>.getOrImplicitDefault(key: K): V {
    return if (this is DefaultMap) {
        getOrDefaultValue(key)
    } else {
        val value = get(key)
        // A null value counts as present when the key exists, so nullable maps return null instead
        // of throwing.
        if (value == null && !containsKey(key)) {
            throw NoSuchElementException("Key $key is missing in the map.")
        }
        @Suppress("UNCHECKED_CAST")
        value as V
    }
}

/**
 * Returns a wrapper of the original read-only [Map] specifying a [defaultValue] function
 * for the keys that have no values associated with them.
 * An existing [DefaultMap] is unwrapped first.
 */
public fun <K, V> Map<K, V>.withDefault(defaultValue: (key: K) -> V): Map<K, V> {
    // Unwrapping first makes the new default replace the old one instead of nesting wrappers.
    return if (this is DefaultMap) this.toReadOnlyMap().withDefault(defaultValue)
    else MapWithDefault(this, defaultValue)
}

/**
 * Returns a wrapper of the original [MutableMap] specifying a [defaultValue] function
 * for the keys that have no values associated with them.
 * An existing [MutableDefaultMap] is unwrapped first.
 */
@JvmName("withDefaultMutable")
public fun <K, V> MutableMap<K, V>.withDefaultMutable(defaultValue: (key: K) -> V): MutableMap<K, V> {
    // As with the read-only case, the new default replaces the old one instead of nesting.
    return if (this is MutableDefaultMap) this.getMap().withDefaultMutable(defaultValue)
    else MutableMapWithDefault(this, defaultValue)
}
