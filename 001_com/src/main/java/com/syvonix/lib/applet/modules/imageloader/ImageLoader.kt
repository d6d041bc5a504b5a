package com.syvonix.lib.applet.modules.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import com.syvonix.lib.applet.modules.ext.TaskExecutor
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.HashUtil2
import com.syvonix.lib.applet.utils.MainThreadHandler
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Loads the applets' images: network images (http, https) are downloaded once into a disk cache
 * and read from there afterwards; local images (a path or a file: URI) are read where they are.
 * Work runs off the main thread; callbacks come on the main thread.
 */
class ImageLoader private constructor(context: Context) {

    private val cacheDir = File(context.cacheDir, CACHE_DIR_NAME)

    fun load(src: String?, callback: FileCallback) {
        TaskExecutor.submit {
            val file = try {
                fetch(src)
            } catch (e: Exception) {
                FLog.w(TAG, "load $src failed", e)
                null
            }
            MainThreadHandler.post(Runnable {
                if (file != null) callback.onLoadSuccess(file) else callback.onLoadFailure()
            })
        }
    }

    fun load(src: String?, callback: BitmapCallback) {
        TaskExecutor.submit {
            val bitmap = try {
                fetch(src)?.let { BitmapFactory.decodeFile(it.absolutePath) }
            } catch (e: Exception) {
                FLog.w(TAG, "load $src failed", e)
                null
            }
            MainThreadHandler.post(Runnable {
                if (bitmap != null) callback.onLoadSuccess(bitmap) else callback.onLoadFailure()
            })
        }
    }

    /**
     * The cached copy of the network image at [url], or null when it has not been downloaded.
     */
    fun getDiskCacheFile(url: String?): File? {
        if (url.isNullOrBlank()) {
            return null
        }
        return cacheFile(url).takeIf { it.isFile }
    }

    /** Images are kept on disk only (getDiskCacheFile), so there is no copy in memory to drop. */
    fun removeMemoryCache(url: String?) {
    }

    private fun fetch(src: String?): File? {
        if (src.isNullOrBlank()) {
            return null
        }
        val scheme = Uri.parse(src).scheme?.lowercase()
        if (scheme == "http" || scheme == "https") {
            return getDiskCacheFile(src) ?: download(src)
        }
        val path = if (scheme == "file") Uri.parse(src).path else src
        return path?.let { File(it) }?.takeIf { it.isFile }
    }

    private fun download(url: String): File? {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                return null
            }
            cacheDir.mkdirs()
            val target = cacheFile(url)
            val temp = File(cacheDir, target.name + ".tmp")
            temp.outputStream().use { out -> body.byteStream().copyTo(out) }
            return if (temp.renameTo(target)) target else null
        }
    }

    private fun cacheFile(url: String): File = File(cacheDir, HashUtil2.getMD5String(url))

    companion object {
        private const val TAG = "ImageLoader"
        private const val CACHE_DIR_NAME = "fin_image_cache"

        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        @Volatile
        private var instance: ImageLoader? = null

        fun get(context: Context): ImageLoader =
            instance ?: synchronized(this) {
                instance ?: ImageLoader(context.applicationContext).also { instance = it }
            }
    }
}

/**
 * Shows the image at [url] in [imageView] once it is loaded; on failure the view is left as is.
 */
fun loadImage(context: Context, imageView: ImageView, url: String?) {
    ImageLoader.get(context).load(url, object : BitmapCallback {
        override fun onLoadSuccess(r: Bitmap) {
            imageView.setImageBitmap(r)
        }

        override fun onLoadFailure() {
        }
    })
}
