package com.syvonix.lib.applet.media.video.cast.listener

/** The result of one cast action on the device: its value, or why it failed. */
interface IDLNACastActionCallback<T> {

    fun onSuccess(result: T?)

    fun onFailed(errorMessage: String?)
}
