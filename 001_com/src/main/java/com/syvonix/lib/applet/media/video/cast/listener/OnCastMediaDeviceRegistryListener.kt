package com.syvonix.lib.applet.media.video.cast.listener

import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice

/** Told of cast devices found on, changed on or gone from the network. */
interface OnCastMediaDeviceRegistryListener {

    fun onDeviceAdded(device: CastMediaDevice)

    fun onDeviceRemoved(device: CastMediaDevice)

    fun onDeviceUpdated(device: CastMediaDevice)
}
