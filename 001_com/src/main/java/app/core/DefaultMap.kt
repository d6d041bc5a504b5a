package app.core

interface DefaultMap<K, out V> : Map<K, V> {
    /**
     * Typed V rather than the V? that Map.get returns.
     */
    fun getOrDefaultValue(key: K): V

    /**
     * Converts this [DefaultMap] to a regular [Map].
     */
    fun toReadOnlyMap(): Map<K, V>
}
