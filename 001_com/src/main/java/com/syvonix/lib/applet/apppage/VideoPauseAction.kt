/*
 * Holds a player id and data and passes both to VideoPlayer2's pause.
 */
package com.syvonix.lib.applet.apppage

import com.syvonix.lib.applet.media.video.VideoPlayer2

internal class VideoPauseAction(
    private val id: String,
    private val data: String
) {
    fun applyTo(receiver: VideoPlayer2) {
        receiver.pause(id, data)
    }
}
