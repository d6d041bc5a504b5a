package app.core

/**
 * An unsigned int from the bits of an Int, kept in an Int (kotlin-stdlib's UInt constructor is internal).
 */
object UIntHash {
    fun of(value: Int): Int = value
}
