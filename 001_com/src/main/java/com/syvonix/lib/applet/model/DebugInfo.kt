package com.syvonix.lib.applet.model

/** Where a remote-debug session of an applet connects: the debug channel and its server URL. */
data class DebugInfo(val channelId: String, val url: String)
