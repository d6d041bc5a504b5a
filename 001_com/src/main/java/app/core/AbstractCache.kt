package app.core

/**
 * A cache of one value per class (kotlin-reflect keeps its own internal); ClassKeyedCache fills it.
 */
abstract class AbstractCache<V> {
    abstract fun get(key: Class<*>): V

    abstract fun clear()
}
