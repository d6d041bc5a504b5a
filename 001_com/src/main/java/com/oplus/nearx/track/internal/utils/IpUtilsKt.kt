@file:JvmName("IpUtilsKt")

package com.oplus.nearx.track.internal.utils

fun isIpv4(ip: String?): Boolean {
    if (ip == null) {
        return false
    }

    val m = IpPattern.PATTERN.matcher(ip.replace("\\s".toRegex(), ""))
    return m.matches()
}

fun isValidIpv6(ipAddr: String?): Boolean {
    if (ipAddr == null) {
        return false
    }

    val m = IpPattern.IPV6PATTERN.matcher(ipAddr)
    return m.matches()
}

fun textToByteV4(src: String): ByteArray? {
    val res = ByteArray(4)
    val len = src.length
    if (len == 0 || len > 15) return null

    /*
     * When only one part is given, the value is stored directly in
     * the network address without any byte rearrangement.
     *
     * When a two part address is supplied, the last part is
     * interpreted as a 24-bit quantity and placed in the right
     * most three bytes of the network address.  This makes the
     * two part address format convenient for specifying Class A
     * network addresses as net.host.
     *
     * When a three part address is specified, the last part is
     * interpreted as a 16-bit quantity and placed in the right
     * most two bytes of the network address.  This makes the
     * three part address format convenient for specifying
     * Class B net- work addresses as 128.net.host.
     *
     * When four parts are specified, each is interpreted as a
     * byte of data and assigned, from left to right, to the
     * four bytes of an IPv4 address.
     *
     * We determine and parse the leading parts, if any, as single
     * byte values in one pass directly into the resulting byte[],
     * then the remainder is treated as a 8-to-32-bit entity and
     * translated into the remaining bytes in the array.
     */
    var octets = 0
    var newValue = 0L
    var ch: Char
    for (i in 0 until len) {
        ch = src[i]
        if (ch == '.') {
            if (newValue < 0 || newValue > 255 || octets == 3) {
                return null
            }
            res[octets++] = (newValue and 0xff).toByte()
            newValue = 0
        } else {
            val value = Character.digit(ch, 10)
            if (value < 0) {
                return null
            }
            newValue *= 10
            newValue += value
        }
    }
    if (newValue < 0 || newValue >= 1L shl 8 * (4 - octets)) {
        return null
    }
    when (octets) {
        0 -> {
            res[0] = (newValue shr 24 and 0xff).toByte()
            res[1] = (newValue shr 16 and 0xff).toByte()
            res[2] = (newValue shr 8 and 0xff).toByte()
            res[3] = (newValue and 0xff).toByte()
        }
        1 -> {
            res[1] = (newValue shr 16 and 0xff).toByte()
            res[2] = (newValue shr 8 and 0xff).toByte()
            res[3] = (newValue and 0xff).toByte()
        }
        2 -> {
            res[2] = (newValue shr 8 and 0xff).toByte()
            res[3] = (newValue and 0xff).toByte()
        }
        3 -> res[3] = (newValue and 0xff).toByte()
    }
    return res
}
