package app.core.sdk.util

import android.database.ContentObserver

/**
 * The card request SDK's log state: the observer of the system log switch and whether debug lines
 * are written.
 */
object EventRecorder {

    @JvmStatic
    var observer: ContentObserver? = null

    @Volatile
    @JvmStatic
    var isDebug: Boolean = false

    /** A log line with the thread it was written on. */
    @JvmStatic
    fun format(msg: String): String = "[${Thread.currentThread().name}] $msg"
}
