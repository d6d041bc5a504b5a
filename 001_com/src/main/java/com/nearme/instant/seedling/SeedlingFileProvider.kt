/*
 * Resolves content URIs laid out as /<type>/<rpkPkg>/<path> to local files, either by taking a
 * file from an rpk app entry or by downloading a URL into a download cache. getFileForUri parses
 * the path and hands it to requestRpkFile or requestNetFile. getType, openFile and query each call
 * it first and fall back to the FileProvider behaviour when it returns null. buildUri produces
 * URIs in the same layout.
 */
package com.nearme.instant.seedling

import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.core.ActivityNavigator
import app.core.CacheProvider
import app.core.HttpClientHolder
import org.brivirel.common.utils.FileUtils
import org.brivirel.runtime.ProviderManager
import java.io.File
import java.io.FileNotFoundException
import okhttp3.Request
import okhttp3.Response

class SeedlingFileProvider : FileProvider() {

    companion object {
        private const val TAG = "SeedlingFileProvider"
        const val RPK = "rpk"
        const val NET = "net"

        /**
         * Each piece is passed through Uri.encode before being appended, so a slash inside it is
         * escaped; for example, a path "img/a.png" becomes the single segment "img%2Fa.png" and
         * still parses as the fourth split part in getFileForUri.
         */
        fun buildUri(ctx: Context, type: String, rpkPkg: String, path: String): Uri {
            val uriBuilder = Uri.Builder()
            uriBuilder.scheme("content")
                .authority(ctx.packageName + ".FileShareProvider")
                .encodedPath(Uri.encode(type))
                .appendEncodedPath(Uri.encode(rpkPkg))
                .appendEncodedPath(Uri.encode(path))
            return uriBuilder.build()
        }
    }

    /**
     * Translates the string modes accepted by openFile into ParcelFileDescriptor flags; any other
     * string throws IllegalArgumentException, which propagates out of openFile.
     */
    private fun modeToMode(mode: String): Int {
        return when (mode) {
            "r" -> ParcelFileDescriptor.MODE_READ_ONLY
            "w", "wt" -> ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_CREATE
            "wa" -> ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_APPEND or ParcelFileDescriptor.MODE_CREATE
            "rw" -> ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
            "rwt" -> ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_CREATE
            else -> throw IllegalArgumentException("Invalid mode: $mode")
        }
    }

    /**
     * An exception from FileProvider's own setup is printed and swallowed, so the provider still
     * attaches.
     */
    override fun attachInfo(context: Context, info: ProviderInfo) {
        try {
            super.attachInfo(context, info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Expected path layout: /<type>/<rpkPkg>/<path>
    fun getFileForUri(uri: Uri): File? {
        val encoded = uri.encodedPath.orEmpty()
        if (encoded.isEmpty()) {
            Log.d(TAG, "invalid path")
            return null
        }
        var file: File? = null
        // A path like "/rpk/com.x/img%2Fa.png" splits into "", "rpk", "com.x", "img%2Fa.png"; with
        // fewer than four parts a segment is missing, and any parts after the fourth are ignored.
        val segs = encoded.split('/')
        if (segs.size < 4) {
            Log.d(TAG, encoded)
            return null
        }
        val type = Uri.decode(segs[1])
        when (type) {
            RPK -> {
                val rpkPkg = Uri.decode(segs[2])
                val path = Uri.decode(segs[3])
                // The check runs on decoded values, because an escaped form only turns into ".."
                // or a separator after Uri.decode; both '/' and '\' count as separators.
                if (hasParentSegment(rpkPkg) || hasParentSegment(path)) {
                    Log.d(TAG, "invalid path")
                    return null
                }
                Log.d(TAG, "request rpk source: $rpkPkg $path")
                file = requestRpkFile(rpkPkg, path)
            }
            NET -> {
                val rpkPkg = Uri.decode(segs[2])
                val path = Uri.decode(segs[3])
                Log.d(TAG, "request network source: $rpkPkg $path")
                // Here the decoded path is used as the download URL, and rpkPkg is only logged.
                file = requestNetFile(rpkPkg, path)
            }
            else -> {
                Log.d(TAG, "unknown source type: $type")
            }
        }
        return file
    }

    private fun hasParentSegment(value: String): Boolean {
        return value.split('/', '\\').any { it == ".." }
    }

    /**
     * The MIME type comes from the text after the last dot of the resolved file name, so
     * "icon.png" is looked up as "png"; with no dot or an unknown extension the FileProvider
     * result is used.
     */
    override fun getType(uri: Uri): String? {
        val file = getFileForUri(uri)
        file?.run {
            val ext = name
            val dot = ext.lastIndexOf('.')
            if (dot >= 0) {
                val extName = ext.substring(dot + 1)
                val tp = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName)
                if (tp != null) {
                    return tp
                }
            }
        }
        return super.getType(uri)
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val file = getFileForUri(uri)
        file?.run {
            val md = modeToMode(mode)
            return ParcelFileDescriptor.open(this, md)
        }
        return super.openFile(uri, mode)
    }

    /**
     * Builds a one-row cursor holding only the DISPLAY_NAME and SIZE columns among those
     * requested, with both used when projection is null; a "displayName" query parameter overrides
     * the file name.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = getFileForUri(uri)
        file?.run {
            val displayName = uri.getQueryParameter("displayName")
            val cols = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
            val columns: MutableList<String> = mutableListOf()
            val values: MutableList<Any> = mutableListOf()
            cols.forEach { col ->
                when (col) {
                    OpenableColumns.DISPLAY_NAME -> {
                        columns.add(OpenableColumns.DISPLAY_NAME)
                        values.add(displayName ?: name)
                    }
                    OpenableColumns.SIZE -> {
                        columns.add(OpenableColumns.SIZE)
                        values.add(length())
                    }
                }
            }
            val cursor = MatrixCursor(columns.toTypedArray(), 1)
            cursor.addRow(values)
            return cursor
        }
        return super.query(uri, projection, selection, selectionArgs, sortOrder)!!
    }

    /**
     * The download cache is keyed by the URL string; on a miss, or when the cached file no longer
     * exists, the body is streamed into the file supplied by cache.put and then fetched again.
     * Without a cache provider the request is still made, but the result stays null.
     */
    fun requestNetFile(rpkPkg: String, uri: String): File? {
        val cacheService = ProviderManager.getDefault().getProvider<CacheProvider>("download_cache")
        var targetFile: File? = null
        val cache = cacheService?.cache
        targetFile = cache?.get(uri)
        if (targetFile == null || !targetFile.exists()) {
            var resp: Response? = null
            try {
                val client = HttpClientHolder.getInstance().client
                val reqBuilder = Request.Builder()
                val req = reqBuilder.url(uri).build()
                resp = client.newCall(req).execute()
                resp.body()
                cache?.put(uri) {
                        f ->
                    FileUtils.saveToFile(resp!!.body()!!.byteStream(), f)
                }
                targetFile = cache?.get(uri)
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching { resp?.close() }
                return targetFile
            }
            try {
                resp?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return targetFile
            }
        }
        // This only logs; the file is returned as is, so callers may still get a file that does
        // not exist or cannot be read.
        if (targetFile == null || !targetFile.exists() || !targetFile.isFile || !targetFile.canRead()) {
            Log.d(TAG, "Unable to read $uri")
        }
        return targetFile
    }

    /**
     * Returns null when no app entry is found for rpkPkg; otherwise the entry resolves the path.
     */
    fun requestRpkFile(rpkPkg: String, path: String): File? {
        val navigator = ActivityNavigator.getInstance(context)
        val entry = navigator.getAppEntry(rpkPkg)
        return entry?.getFile(path)
    }
}
