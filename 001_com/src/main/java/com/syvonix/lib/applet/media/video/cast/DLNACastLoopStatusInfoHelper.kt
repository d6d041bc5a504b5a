package com.syvonix.lib.applet.media.video.cast

import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice
import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState
import com.syvonix.lib.applet.media.video.cast.listener.DLNAGetInfoListener

/** One poll of the casting device: its position and transport state, each handed on when the device answers it. */
object DLNACastLoopStatusInfoHelper {

    @JvmStatic
    fun getCastStatusInfo(device: CastMediaDevice, listener: DLNALoopGetInfoListener) {
        val handler = DLNACastHandlerHelper.getDLNACastHandler()
        handler.getPositionInfo(device, object : DLNAGetInfoListener<CastPositionInfo> {
            override fun onGetInfoResult(data: CastPositionInfo?, errorMessage: String?) {
                data?.let { listener.onGetCastPositionInfo(it) }
            }
        })
        handler.getTransportInfo(device, object : DLNAGetInfoListener<CastTransportState> {
            override fun onGetInfoResult(data: CastTransportState?, errorMessage: String?) {
                data?.let { listener.onGetCastTransportState(it) }
            }
        })
    }
}
