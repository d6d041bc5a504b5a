package com.syvonix.lib.applet.media.camera.capture.config

import android.content.Context
import java.io.File

/**
 * What the camera screen captures for an applet, as its callers set it: where its files go, what it takes ("IMAGE",
 * "VIDEO" or "ALL"), the count limit, and the enabled flag (set for the front camera). prepare readies it just before
 * the screen is started.
 */
class CaptureConfig private constructor() {

    var storedDirPath: String? = null
    var captureType: String? = null
    var maxCount: Int = 1
    var enabled: Boolean = true

    /** The captured files are written straight into storedDirPath, so it has to exist first. */
    fun prepare(context: Context) {
        storedDirPath?.takeIf { it.isNotEmpty() }?.let { File(it).mkdirs() }
    }

    companion object {
        @JvmStatic
        fun create(context: Context): CaptureConfig = CaptureConfig()
    }
}
