package com.syvonix.lib.applet.media.video.cast.bean

/** A cast target found on the network: its display name, its UDN (which identifies it) and its UPnP device type. */
data class CastMediaDevice(val name: String, val id: String, val deviceType: String)
