package com.syvonix.lib.applet.media.video.cast

import com.syvonix.mop.cast.apis.FinDLNACastHandler

/** The one cast handler the applet's video cast screens share. */
object DLNACastHandlerHelper {

    private val handler: DLNACastHandler by lazy { FinDLNACastHandler() }

    @JvmStatic
    fun getDLNACastHandler(): DLNACastHandler = handler
}
