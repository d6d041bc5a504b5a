/*
 * Accepts track calls and discards them when no backend exists.
 */
package com.heytap.nearx.net.track

internal class NoneTrackAdapter : TrackAdapter() {

    override fun track(appId: Int, categoryId: String, eventId: String) {
        // none implement
    }
}
