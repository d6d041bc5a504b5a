/*
 * Hands each log call from the config component's TrackLogger hook to the track SDK's own logger,
 * at the same level and with the same tag, format, error and arguments. Each call runs inside
 * safeLogWithUrl, and every method returns true once it has forwarded.
 */
package com.oplus.nearx.track.internal.remoteconfig

import app.core.TrackLogger
import com.oplus.nearx.track.internal.common.content.safeLogWithUrl
import com.oplus.nearx.track.internal.utils.logger

/**
 * des:将云配日志转发到埋点日志
 */
class CloudConfigLogHook : TrackLogger.LogHook {

    override fun d(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        safeLogWithUrl { logger.d(tag, format, error, *obj) }
        // Returns true no matter what the logger did. The same pattern repeats for the e, i, v and
        // w levels below.
        return true
    }

    override fun e(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        safeLogWithUrl { logger.e(tag, format, error, *obj) }
        return true
    }

    override fun i(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        safeLogWithUrl { logger.i(tag, format, error, *obj) }
        return true
    }

    override fun v(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        safeLogWithUrl { logger.v(tag, format, error, *obj) }
        return true
    }

    override fun w(tag: String, format: String, error: Throwable?, vararg obj: Any): Boolean {
        safeLogWithUrl { logger.w(tag, format, error, *obj) }
        return true
    }
}
