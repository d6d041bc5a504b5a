/*
 * Maps a string's hashCode through a 32-bit hash into a bucket from 0 to 99999, returning 0 on any
 * exception.
 */
package com.oplus.nearx.track.internal.utils

object CdoMurmur3Hash {

    private const val BUCKETS = 100000

    fun murmur3Hash(duid: String): Int {
        return try {
            Math.abs(Hashing.murmur3_32().hashInt(duid.hashCode()).asInt() % BUCKETS)
        } catch (e: Exception) {
            0
        }

    }
}
