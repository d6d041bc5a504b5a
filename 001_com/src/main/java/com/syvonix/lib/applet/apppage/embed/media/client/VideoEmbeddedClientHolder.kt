/*
 * Pairs the player widget and controller client that share one video-player-id. It notifies a
 * listener when a non-null controller is assigned.
 */
package com.syvonix.lib.applet.apppage.embed.media.client

internal class VideoEmbeddedClientHolder {

    interface VideoControllerListener {
        fun onControllerChanged(controller: VideoControllerEmbeddedClient)
    }

    var listener: VideoControllerListener? = null
    var controller: VideoControllerEmbeddedClient? = null
        set(value) {
            if (value != null) {
                // Called before field is assigned, so the controller property still shows the
                // previous value during the callback.
                listener?.onControllerChanged(value)
            }
            field = value
        }
    var playerClient: VideoPlayerEmbeddedWidget? = null

}
