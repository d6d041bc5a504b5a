package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.TrackApi

/**
 * Runs [block], a log line that names a server address, only when the SDK was set up with its
 * log enabled.
 */
inline fun safeLogWithUrl(block: () -> Unit) {
    if (TrackApi.getStaticConfig()?.isEnableLog == true) {
        block()
    }
}
