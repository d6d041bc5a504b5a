package com.syvonix.lib.applet.media.video.cast.listener

/** The answer to a query of the device (position, transport state, volume), or why there is none. */
interface DLNAGetInfoListener<T> {

    fun onGetInfoResult(data: T?, errorMessage: String?)
}
