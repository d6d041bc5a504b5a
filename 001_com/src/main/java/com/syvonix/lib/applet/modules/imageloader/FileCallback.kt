package com.syvonix.lib.applet.modules.imageloader

import java.io.File

/** Gets an image loaded by [ImageLoader] as a local file, on the main thread. */
interface FileCallback {

    fun onLoadSuccess(r: File)

    fun onLoadFailure()
}
