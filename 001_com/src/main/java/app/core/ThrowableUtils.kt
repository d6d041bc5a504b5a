package app.core

import android.util.Base64
import java.io.IOException

object ThrowableUtils {
    /** URL-safe Base64 (no padding, no line breaks) of the UTF-8 text, for stat fields. */
    @JvmStatic
    fun escapeUrlBase64(text: String?): String =
        Base64.encodeToString((text ?: "").toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)

    /** "Class: message", with the cause after " <- ". */
    @JvmStatic
    fun describe(throwable: Throwable?): String {
        if (throwable == null) return ""
        val self = throwable.javaClass.name + ": " + throwable.message
        val cause = throwable.cause ?: return self
        return self + " <- " + cause.javaClass.name + ": " + cause.message
    }

    /** The HTTP code a failure carries in its message ("... code=503 ..."), else "" (or "-1" for IO). */
    @JvmStatic
    fun responseCode(throwable: Throwable?): String {
        val match = Regex("code[=: ]+(\\d{3})").find(throwable?.message ?: "")
        if (match != null) return match.groupValues[1]
        return if (throwable is IOException) "-1" else ""
    }
}
