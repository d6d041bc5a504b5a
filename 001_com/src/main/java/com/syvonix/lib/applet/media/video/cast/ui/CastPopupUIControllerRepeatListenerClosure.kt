/*
 * Polls the device being cast to on each timer tick and copies its state into the popup
 * controller. Each tick first stops the controller's timer if casting has ended. Then, if a
 * casting device is set, it asks for that device's status. Position info updates the bottom bar's
 * duration, and the transport state is mapped to the controller's play, stop or pause callback.
 */
package com.syvonix.lib.applet.media.video.cast.ui

import com.syvonix.lib.applet.media.video.cast.DLNACastLoopStatusInfoHelper
import com.syvonix.lib.applet.media.video.cast.DLNALoopGetInfoListener
import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.RepeatTimer

internal class CastPopupUIControllerRepeatListenerClosure(private val controller: CastPopupUIController): RepeatTimer.Listener {

    override fun onRepeat(count: Int) {

        // Stopping the timer does not return early, so the status query below still runs on this
        // tick if a device is set.
        if (!CastingBottomBarUIController.isCasting()) {
            controller.finTimer.stop()
            FLog.d(controller.TAG, "stopTimer 1")
        }

        val castingDev = CastPopupUIController.castingDev
        if (castingDev != null) {
            DLNACastLoopStatusInfoHelper.getCastStatusInfo(castingDev, object: DLNALoopGetInfoListener{
                override fun onGetCastPositionInfo(info: CastPositionInfo) {
                    controller.castBBarUIController.setDuration(info)
                }

                override fun onGetCastTransportState(state: CastTransportState) {
                    FLog.d(controller.TAG, "IDLNASubscriptionListener   : $state")
                    when(state) {
                        CastTransportState.PLAYING -> controller.playCallBack()
                        CastTransportState.STOPPED -> controller.stopCallBack()
                        CastTransportState.PAUSED_PLAYBACK -> controller.pauseCallBack()
                        else -> {}
                    }
                }

            })
        }
    }

    override fun onEnd(count: Int) {
        FLog.d(controller.TAG, "onEnd")
    }

}
