package app.core

import okhttp3.Request

/** Reads the [RequestAttachInfo] that a request carries as its tag. */
object RequestAttachUtils {
    @JvmStatic
    fun getAttachInfo(request: Request): RequestAttachInfo? = request.tag(RequestAttachInfo::class.java)
}

/**
 * The tag of [type] set on this builder so far, or null. OkHttp's builder has no getter, so the tag is read
 * from a request built from it; a builder without a url cannot build one and has none to read yet.
 */
fun <T> Request.Builder.gtag(type: Class<out T>): T? =
    try {
        build().tag(type)
    } catch (e: IllegalStateException) {
        null
    }
