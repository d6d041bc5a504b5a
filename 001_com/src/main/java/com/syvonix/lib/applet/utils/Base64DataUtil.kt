package com.syvonix.lib.applet.utils

import android.util.Base64
import java.io.File

/** Data URLs with Base64 content ("data:image/png;base64,..."). */
object Base64DataUtil {

    @JvmStatic
    fun isBase64Data(src: String?): Boolean =
        src != null && src.startsWith("data:") && src.contains(";base64,")

    /** The decoded content, or null when it is not valid Base64. */
    @JvmStatic
    fun decode(src: String): ByteArray? = try {
        Base64.decode(src.substringAfter(";base64,"), Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        null
    }

    /** Writes [data] to [path]; null when there is no data or it cannot be written. */
    @JvmStatic
    fun writeToFile(data: ByteArray?, path: String): File? {
        data ?: return null
        return try {
            File(path).apply {
                parentFile?.mkdirs()
                writeBytes(data)
            }
        } catch (e: Exception) {
            null
        }
    }
}
