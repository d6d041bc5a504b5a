/*
 * Returns one shared hash function instance, built with argument 0 when the nested holder object
 * is first accessed.
 */
package com.oplus.nearx.track.internal.utils

object Hashing {

    fun murmur3_32(): Murmur3_32HashFunction {
        return Murmur3_32Holder.MURMUR3_32
    }

    object Murmur3_32Holder {
        val MURMUR3_32 = Murmur3_32HashFunction(0)
    }
}
