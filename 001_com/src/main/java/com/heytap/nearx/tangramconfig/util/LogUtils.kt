package com.heytap.nearx.tangramconfig.util

import app.core.TrackLogger

/**
 * Static logging for code that has no controller at hand. Messages go to the logger of the last
 * built controller; before one is attached they are dropped.
 */
object LogUtils {

    @Volatile
    private var logger: TrackLogger? = null

    @JvmStatic
    fun attach(logger: TrackLogger) {
        this.logger = logger
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, throwable: Throwable? = null) {
        logger?.d(tag, msg, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String, throwable: Throwable? = null) {
        logger?.i(tag, msg, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, throwable: Throwable? = null) {
        logger?.w(tag, msg, throwable)
    }
}
