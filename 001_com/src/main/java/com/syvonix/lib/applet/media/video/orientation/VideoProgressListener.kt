/*
 * Relays every buffering update as an onVideoProgress event on the custom_event_onVideoEvent
 * channel, carrying the player id and the buffered value exactly as reported, without throttling.
 */
package com.syvonix.lib.applet.media.video.orientation

import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.media.video.player.VideoPlayer
import org.json.JSONObject

class VideoProgressListener(
    private val pageCore: PageCore,
) : VideoPlayer.BufferingListener {

    override fun onBuffering(player: VideoPlayer, buffered: Int) {
        pageCore.sendToServiceBridge(
            "custom_event_onVideoEvent", JSONObject()
                .put("eventName", "onVideoProgress")
                .put("videoPlayerId", player.getPlayerId())
                .put("buffered", buffered)
                .toString()
        )
    }

}
