package com.syvonix.lib.applet.media.video.cast.bean

/** A cast device's playback position: track number and size, the elapsed time and the track's duration (H:MM:SS). */
data class CastPositionInfo(val trackNumber: Long, val trackSize: Long, val relTime: String, val trackDuration: String)
