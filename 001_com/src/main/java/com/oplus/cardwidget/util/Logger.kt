package com.oplus.cardwidget.util

import android.util.Log

/**
 * The card widget helpers' log.
 */
internal object Logger {
    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
