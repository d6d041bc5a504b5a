package com.syvonix.lib.applet.utils

/** Told once an unzip ends: onSuccess, or onFailure with the error's message. */
interface UnzipCallback {
    fun onSuccess()
    fun onFailure(errMsg: String?)
}
