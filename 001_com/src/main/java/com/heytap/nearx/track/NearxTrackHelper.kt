package com.heytap.nearx.track

/**
 * The second-generation track SDK (V2). This app does not ship it, so it is never initialised and
 * the network SDK reports through the V3 TrackApi instead.
 */
object NearxTrackHelper {
    @JvmStatic
    val hasInit: Boolean = false
}
