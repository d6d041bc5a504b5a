package com.syvonix.lib.applet.media.video.server

import com.syvonix.lib.applet.media.video.server.android.FinAndroidMediaPlayer

/** Gives each media player proxy a player of its own: the platform player's wrapper. */
object FinMediaPlayerClient {

    val mediaPlayer: AbsFinMediaPlayer
        get() = FinAndroidMediaPlayer()
}
