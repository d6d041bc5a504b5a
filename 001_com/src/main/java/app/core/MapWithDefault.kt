package app.core

/**
 * A read-only map that answers a missing key with [default] (kotlin-stdlib keeps its own private); made by
 * withDefault.
 */
class MapWithDefault<K, out V>(private val map: Map<K, V>, private val default: (key: K) -> V) : DefaultMap<K, V>, Map<K, V> by map {
    override fun getOrDefaultValue(key: K): V = if (map.containsKey(key)) map.getValue(key) else default(key)

    override fun toReadOnlyMap(): Map<K, V> = map

    override fun equals(other: Any?): Boolean = map == other

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = map.toString()
}
