package com.syvonix.lib.applet.media.video

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

/** A page core's video views, one per player id, made on first ask (PlayerWindowManager keeps one container a page core). */
@SuppressLint("ViewConstructor")
class VideoPlayerContainer(context: Context, val pageCoreId: Int) : FrameLayout(context) {

    private val players = HashMap<String, VideoPlayerCore>()

    fun obtainVideoPlayer(playerId: String): VideoPlayerCore =
        players.getOrPut(playerId) { VideoPlayerCore(context, pageCoreId, playerId).also { addView(it) } }

    fun removeVideoPlayer(playerId: String) {
        players.remove(playerId)?.let(::removeView)
    }
}
