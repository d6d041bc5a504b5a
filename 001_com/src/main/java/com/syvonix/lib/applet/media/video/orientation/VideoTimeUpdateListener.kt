/*
 * Sends onVideoTimeUpdate events to the service bridge at most about every 300 ms, converting
 * millisecond values to seconds.
 */
package com.syvonix.lib.applet.media.video.orientation

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.media.video.player.VideoPlayer
import org.json.JSONObject

class VideoTimeUpdateListener(
    private val pageCore: PageCore,
) : VideoPlayer.SizeChangedListener {

    private var lastUpdateTime: Long = 0

    override fun onTimeUpdate(player: VideoPlayer, progress: Int, duration: Int) {
        val cur = System.currentTimeMillis()
        // Updates under 300 ms after the last sent one are dropped: sent at 1000, skipped at 1200,
        // sent at 1350. The first call always passes because lastUpdateTime starts at 0.
        if (cur - lastUpdateTime < 300) {
            return
        }
        lastUpdateTime = cur
        pageCore.sendToServiceBridge(
            "custom_event_onVideoEvent",
            JSONObject()
                .put("eventName", "onVideoTimeUpdate")
                .put("duration", duration / 1000f)
                .put("currentTime", progress / 1000f)
                .put("videoPlayerId", player.getPlayerId())
                .toString()
        )
    }
}
