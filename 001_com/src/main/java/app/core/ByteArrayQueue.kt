/*
 * Collects single bytes into a fixed-size array at the builder's position; toArray copies them
 * into a new array of size().
 */
package app.core

import kotlin.jvm.internal.PrimitiveSpreadBuilder

class ByteArrayQueue(size: Int) : PrimitiveSpreadBuilder<ByteArray>(size) {

    val data: ByteArray = ByteArray(size) {
        0
    }

    fun append(b: Byte) {
        val d = data
        val index = position
        position = index + 1
        d[index] = b
    }

    override fun ByteArray.getSize(): Int = size

    fun toArray() = toArray(data, ByteArray(size()))
}
