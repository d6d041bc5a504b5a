package com.syvonix.lib.applet.modules.imageloader

import android.graphics.Bitmap

/** Gets an image loaded by [ImageLoader] as a bitmap, on the main thread. */
interface BitmapCallback {

    fun onLoadSuccess(r: Bitmap)

    fun onLoadFailure()
}
