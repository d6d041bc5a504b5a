package com.syvonix.lib.applet.media.video.cast.ui

import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice

/** A device row of the cast device list: its name, the device, and whether it is the one casting. */
class CastDeviceItem(val name: String, val device: CastMediaDevice, var isSelected: Boolean = false)
