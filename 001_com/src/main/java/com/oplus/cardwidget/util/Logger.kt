package com.oplus.cardwidget.util

import android.util.Log

/**
 * The card widget helpers' log.
 */
internal object Logger {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
