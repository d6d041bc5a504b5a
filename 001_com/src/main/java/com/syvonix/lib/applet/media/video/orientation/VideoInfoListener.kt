/*
 * Forwards player info callbacks to the page's service bridge. Only MEDIA_INFO_BUFFERING_START is
 * acted on; it becomes an onVideoWaiting event carrying the player id. Every other code is only
 * logged.
 */
package com.syvonix.lib.applet.media.video.orientation

import android.media.MediaPlayer
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.media.video.player.VideoPlayer
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class VideoInfoListener(
    private val pageCore: PageCore,
) : VideoPlayer.InfoListener {

    override fun onInfo(player: VideoPlayer, what: Int, extra: Int) {
        FLog.d("EventInfoListener", "onInfo what: $what, extra: $extra")
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                sendWaitingEvent(pageCore, player)
            }
            else -> { }
        }
    }

    companion object {
        /**
         * Kept in the companion so code without a listener instance can send the same event. A
         * null pageCore means the event is built but never sent.
         */
        fun sendWaitingEvent(pageCore: PageCore?, player: VideoPlayer) {
            val waitingEvent = JSONObject()
                .put("eventName", "onVideoWaiting")
            waitingEvent.put("videoPlayerId", player.getPlayerId())
            pageCore?.sendToServiceBridge(
                "custom_event_onVideoEvent",
                waitingEvent.toString(),
            )
        }
    }
}
