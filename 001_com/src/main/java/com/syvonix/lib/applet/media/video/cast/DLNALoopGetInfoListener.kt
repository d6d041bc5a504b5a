package com.syvonix.lib.applet.media.video.cast

import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState

/** Told, on each poll of the casting device, its position and its transport state. */
interface DLNALoopGetInfoListener {

    fun onGetCastPositionInfo(info: CastPositionInfo)

    fun onGetCastTransportState(state: CastTransportState)
}
