package com.oplus.nearx.track.internal.utils

import com.google.common.hash.HashCode

/**
 * 32-bit MurmurHash3 (x86 variant) with a seed, for the one-int input the SDK hashes when it
 * buckets a device.
 */
class Murmur3_32HashFunction(private val seed: Int) {

    fun hashInt(input: Int): HashCode {
        val k1 = mixK1(input)
        val h1 = mixH1(seed, k1)
        return HashCode.fromInt(fmix(h1, 4))
    }

    private fun mixK1(k: Int): Int {
        var k1 = k * C1
        k1 = Integer.rotateLeft(k1, 15)
        return k1 * C2
    }

    private fun mixH1(h: Int, k1: Int): Int {
        var h1 = h xor k1
        h1 = Integer.rotateLeft(h1, 13)
        return h1 * 5 + 0xe6546b64.toInt()
    }

    private fun fmix(h: Int, length: Int): Int {
        var h1 = h xor length
        h1 = h1 xor (h1 ushr 16)
        h1 *= 0x85ebca6b.toInt()
        h1 = h1 xor (h1 ushr 13)
        h1 *= 0xc2b2ae35.toInt()
        return h1 xor (h1 ushr 16)
    }

    private companion object {
        const val C1 = 0xcc9e2d51.toInt()
        const val C2 = 0x1b873593
    }
}
