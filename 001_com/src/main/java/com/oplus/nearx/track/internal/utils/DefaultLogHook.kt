/*
 * A single shared log hook whose five level callbacks ignore their arguments and return the
 * isShowFilterLog flag.
 */
package com.oplus.nearx.track.internal.utils

import app.core.TrackLogger

class DefaultLogHook private constructor() : TrackLogger.LogHook {


    /**
     * Starts false. Setting it on the shared instance changes what all five callbacks return at
     * once.
     */
    var isShowFilterLog = false

    companion object {
        /**
         * The private constructor leaves this as the only instance.
         */
        val instance: DefaultLogHook = DefaultLogHook()
    }

    override fun v(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        return isShowFilterLog
    }

    override fun d(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        return isShowFilterLog
    }

    override fun i(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {

        return isShowFilterLog
    }

    override fun w(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        return isShowFilterLog
    }

    override fun e(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        return isShowFilterLog
    }
}
