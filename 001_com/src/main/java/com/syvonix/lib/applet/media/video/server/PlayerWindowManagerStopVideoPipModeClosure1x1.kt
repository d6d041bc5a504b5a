/*
 * Surface callback that passes each Surface it receives to the captured VideoPlayer2 through
 * setSurface.
 */
package com.syvonix.lib.applet.media.video.server

import android.view.Surface
import com.syvonix.lib.applet.media.video.player.VideoPlayer2

internal class PlayerWindowManagerStopVideoPipModeClosure1x1(private val thisRun: VideoPlayer2) : (Surface) -> Unit {

    override fun invoke(it: Surface) { thisRun.setSurface(it) }

}
