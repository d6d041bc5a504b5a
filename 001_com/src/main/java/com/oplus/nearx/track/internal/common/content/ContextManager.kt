package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.TrackApi

/**
 * The apps (by app id) that the track SDK holds an instance for in this process.
 */
object ContextManager {
    fun getTrackAppIdList(): List<Long>? = TrackApi.getAppIdList()
}
