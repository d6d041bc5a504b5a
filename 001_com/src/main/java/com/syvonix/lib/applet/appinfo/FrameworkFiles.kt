package com.syvonix.lib.applet.appinfo

/** The applet framework's files as they are installed. */
object FrameworkFiles {

    /** Told once a framework archive has been unpacked, or has failed to be. */
    interface UnzipListener {
        fun onResult(success: Boolean)
    }
}
