package com.syvonix.lib.applet.utils

import android.webkit.MimeTypeMap
import okhttp3.Response

object NetworkUtils {

    /**
     * The file extension (with its dot) for a downloaded body: from the response's content type,
     * else from the last path segment of the request URL; empty when neither names one.
     */
    @JvmStatic
    fun getExtName(response: Response): String {
        val mimeType = response.body()?.contentType()?.let { "${it.type()}/${it.subtype()}" }
        val fromMime = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        if (!fromMime.isNullOrEmpty()) {
            return ".$fromMime"
        }
        val lastSegment = response.request().url().pathSegments().lastOrNull().orEmpty()
        val dot = lastSegment.lastIndexOf('.')
        return if (dot >= 0 && dot < lastSegment.length - 1) lastSegment.substring(dot) else ""
    }
}
