package com.syvonix.lib.applet.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import com.syvonix.lib.applet.appletdir.AbsAppletDirProvider
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.host.Host
import java.io.ByteArrayInputStream
import java.io.File
import java.io.RandomAccessFile

/**
 * finfile:// URLs for the applet's web views: a request for one is answered with the file it names; a temp URL
 * made by [createTempUrl] may name a part of its file ("skip" bytes in, "length" bytes long).
 */
object FinFileResourceUtil {

    private const val SCHEME = "finfile://"

    /** The response for a finfile:// URL whose file exists; null for any other URL. */
    @JvmStatic
    fun getFinFileResource(host: Host, url: String?): WebResourceResponse? {
        if (url == null || !url.startsWith(SCHEME)) return null
        val uri = Uri.parse(url)
        val path = AbsAppletDirProvider.convertFinFilePath(host.activity, host.appConfig, url.substringBefore("?"), true)
            ?: return null
        val file = File(path)
        if (!file.isFile) return null
        val skip = uri.getQueryParameter("skip")?.toLongOrNull()
        val length = uri.getQueryParameter("length")?.toIntOrNull()
        val bytes = if (skip != null && length != null) readPart(file, skip, length) else file.readBytes()
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        return WebResourceResponse(mimeType ?: "application/octet-stream", "UTF-8", ByteArrayInputStream(bytes)).apply {
            responseHeaders = mapOf("Access-Control-Allow-Origin" to "*")
        }
    }

    /** The file [name] in the applet's temp directory. */
    @JvmStatic
    fun getTempFinFile(context: Context, appConfig: AppConfig, name: String): File =
        File(AppletTempDirProvider.createByAppConfig(context, appConfig).dirForWrite, name)

    /** The finfile:// URL of [file] in the temp directory, with [params] as its query. */
    @JvmStatic
    fun createTempUrl(file: File, vararg params: Pair<String, String>): String {
        val query = params.joinToString("&") { Uri.encode(it.first) + "=" + Uri.encode(it.second) }
        return SCHEME + "temp/" + Uri.encode(file.name) + if (query.isEmpty()) "" else "?$query"
    }

    private fun readPart(file: File, skip: Long, length: Int): ByteArray =
        RandomAccessFile(file, "r").use { raf ->
            val bytes = ByteArray(length.coerceIn(0, (raf.length() - skip).coerceAtLeast(0).toInt()))
            raf.seek(skip)
            raf.readFully(bytes)
            bytes
        }
}
