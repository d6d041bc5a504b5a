/*
 * Appends a fixed SDK tag to log messages, e.g. "x" becomes "x,[sdk:v3000000]".
 */
package app.card.util

import android.database.ContentObserver

object LogFormatter {
    private var observer: ContentObserver? = null

    var debugEnabled: Boolean = false

    @JvmStatic
    fun withSdkTag(msg: String): String {
        return "$msg,[sdk:v3000000]"
    }
}
