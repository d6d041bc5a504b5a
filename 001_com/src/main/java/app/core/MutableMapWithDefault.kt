package app.core

/**
 * A changeable map that answers a missing key with [default] (kotlin-stdlib keeps its own private); made by
 * withDefaultMutable.
 */
class MutableMapWithDefault<K, V>(private val map: MutableMap<K, V>, private val default: (key: K) -> V) : MutableDefaultMap<K, V>, MutableMap<K, V> by map {
    override fun getMap(): MutableMap<K, V> = map

    override fun getOrDefaultValue(key: K): V = if (map.containsKey(key)) map.getValue(key) else default(key)

    override fun toReadOnlyMap(): Map<K, V> = map

    override fun equals(other: Any?): Boolean = map == other

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = map.toString()
}
