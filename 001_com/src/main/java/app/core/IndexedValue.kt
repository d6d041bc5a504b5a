package app.core

/**
 * Represents a value with the index of it in the collection.
 * @property index the index of the value in the collection
 * @property value the value in the collection.
 */
data class IndexedValue<out T>(public val index: Int, public val value: T)
