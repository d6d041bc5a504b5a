package com.syvonix.lib.applet.model

/**
 * What the page hands over when it inserts or updates a video player (read from its JSON): the player's id, its
 * source and play flags, where it sits (dp), and whether an embedded widget draws it (same layer).
 */
class PlayerOptions {
    var videoPlayerId: String = ""
    var src: String? = null
    var autoplay: Boolean = false
    var loop: Boolean? = null
    var muted: Boolean? = null
    var style: NativeViewStyle? = null
    var sameLayer: Boolean = false
}
