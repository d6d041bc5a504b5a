package com.syvonix.lib.applet.utils

import java.security.MessageDigest

/**
 * MD5 of a string as 32 lower-case hex digits; used to derive file and cache names.
 */
object HashUtil2 {

    @JvmStatic
    fun getMD5String(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.orEmpty().toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(Character.forDigit((b.toInt() shr 4) and 0xF, 16))
            sb.append(Character.forDigit(b.toInt() and 0xF, 16))
        }
        return sb.toString()
    }

    @JvmStatic
    fun hash(text: String?): String = getMD5String(text)
}
