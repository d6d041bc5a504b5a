package com.syvonix.lib.applet.utils

/** Progress of a body sent or received: bytes so far, the whole length (-1 unknown), done at the end. */
interface ProgressListener {
    fun onProgress(bytes: Long, contentLength: Long, done: Boolean)
}
