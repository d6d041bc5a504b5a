package app.core

import java.security.MessageDigest

object SignUtil {
    /** Lower-case hex MD5 of the UTF-8 text: the signature of all-net http-dns requests. */
    @JvmStatic
    fun sign(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it.toInt() and 0xff) }
}
