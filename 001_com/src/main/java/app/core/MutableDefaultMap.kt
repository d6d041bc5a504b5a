package app.core

/**
 * A [DefaultMap] that can be changed; [getMap] is the map it wraps.
 */
interface MutableDefaultMap<K, V> : MutableMap<K, V>, DefaultMap<K, V> {
    fun getMap(): MutableMap<K, V>
}
