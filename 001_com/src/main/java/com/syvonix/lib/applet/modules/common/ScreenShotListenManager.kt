package com.syvonix.lib.applet.modules.common

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/**
 * Watches the media store while listening: an image added since then whose path names a
 * screenshot is handed to the listener.
 */
class ScreenShotListenManager private constructor(private val context: Context) {

    interface ShotListener {
        fun onShot(imagePath: String?)
    }

    companion object {
        private val KEYWORDS = arrayOf("screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap")

        @Volatile
        private var instance: ScreenShotListenManager? = null

        fun get(context: Context): ScreenShotListenManager = instance ?: synchronized(this) {
            instance ?: ScreenShotListenManager(context.applicationContext).also { instance = it }
        }
    }

    private var listener: ShotListener? = null
    private var observer: ContentObserver? = null
    private var startTime = 0L

    fun setListener(listener: ShotListener?) {
        this.listener = listener
    }

    fun startListening() {
        if (observer != null) return
        startTime = System.currentTimeMillis()
        val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                onMediaChanged(uri ?: MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            }
        }
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver)
        observer = contentObserver
    }

    fun stopListening() {
        observer?.let { context.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    private fun onMediaChanged(uri: Uri) {
        val columns = arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED)
        val path = try {
            context.contentResolver.query(uri, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")?.use {
                if (it.moveToFirst() && it.getLong(1) * 1000 >= startTime) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        } ?: return
        val lowerPath = path.lowercase()
        if (KEYWORDS.any { lowerPath.contains(it) }) {
            listener?.onShot(path)
        }
    }
}
