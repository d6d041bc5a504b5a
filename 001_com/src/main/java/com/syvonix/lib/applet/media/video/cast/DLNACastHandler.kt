package com.syvonix.lib.applet.media.video.cast

import android.content.Context
import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice
import com.syvonix.lib.applet.media.video.cast.bean.CastPositionInfo
import com.syvonix.lib.applet.media.video.cast.bean.CastTransportState
import com.syvonix.lib.applet.media.video.cast.bean.CastVideo
import com.syvonix.lib.applet.media.video.cast.listener.DLNAGetInfoListener
import com.syvonix.lib.applet.media.video.cast.listener.IDLNACastActionCallback
import com.syvonix.lib.applet.media.video.cast.listener.IDLNASubscriptionListener
import com.syvonix.lib.applet.media.video.cast.listener.OnCastMediaDeviceRegistryListener

/**
 * Casting a video to a DLNA device (FinDLNACastHandler does it): the cast service, device search and the
 * registry's listeners, the control of the video on the device and the queries of its state.
 */
interface DLNACastHandler {

    fun init(context: Context)

    fun bindCastService(context: Context)

    fun unbindCastService(context: Context)

    /** Searches the network for devices for [searchTimeout] seconds. */
    fun searchDevice(searchTimeout: Int = DEFAULT_SEARCH_TIMEOUT)

    fun registerDeviceListener(listener: OnCastMediaDeviceRegistryListener)

    fun unregisterDeviceListener(listener: OnCastMediaDeviceRegistryListener)

    fun registerSubscriptionListener(listener: IDLNASubscriptionListener)

    fun unregisterSubscriptionListener()

    fun registerActionCallbacks(vararg callbacks: IDLNACastActionCallback<*>)

    fun unregisterActionCallbacks()

    fun cast(device: CastMediaDevice, video: CastVideo)

    fun play()

    fun pause()

    fun stop()

    fun seekTo(position: Long)

    fun setVolume(volume: Int)

    fun setMute(isMute: Boolean)

    fun setBrightness(brightness: Int)

    fun getPositionInfo(device: CastMediaDevice, listener: DLNAGetInfoListener<CastPositionInfo>)

    fun getTransportInfo(device: CastMediaDevice, listener: DLNAGetInfoListener<CastTransportState>)

    fun getVolumeInfo(device: CastMediaDevice, listener: DLNAGetInfoListener<Int>)

    fun release()

    companion object {
        const val DEFAULT_SEARCH_TIMEOUT = 60
    }
}
