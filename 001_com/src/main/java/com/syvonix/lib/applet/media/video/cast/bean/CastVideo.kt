package com.syvonix.lib.applet.media.video.cast.bean

/** The video handed to a cast device: its URL and title; the URL stands for its id unless one is given. */
data class CastVideo(
    var url: String,
    val name: String,
    val id: String = url,
    val size: Long = 0L,
    val bitrate: Long = 0L,
    val duration: Long = 0L
)
