/*
 * Holds a player id and data and passes both to VideoPlayer2's load.
 */
package com.syvonix.lib.applet.apppage

import com.syvonix.lib.applet.media.video.VideoPlayer2

internal class VideoLoadAction(
    private val id: String,
    private val data: String
) {
    fun applyTo(receiver: VideoPlayer2) {
        receiver.load(id, data)
    }
}
