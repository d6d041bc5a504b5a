package com.syvonix.lib.applet.modules.ext

import com.syvonix.lib.applet.main.host.Host

/** Screen measures for rpx: 750 rpx span the host window's width. */
object ScreenUtils {

    /** What 750 rpx come to in px: the host window's width. */
    fun getRpxRatio(host: Host): Float = host.activity.resources.displayMetrics.widthPixels.toFloat()
}
