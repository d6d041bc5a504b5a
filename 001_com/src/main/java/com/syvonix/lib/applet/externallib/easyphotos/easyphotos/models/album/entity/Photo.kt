package com.syvonix.lib.applet.externallib.easyphotos.easyphotos.models.album.entity

/** A picture or video the camera took (PhotoResultParser): its file name and path, time (s), size in px and bytes, MIME and media type. */
data class Photo(
    val name: String,
    val path: String,
    val time: Long,
    val width: Int,
    val height: Int,
    val size: Long,
    val mimeType: String?,
    val type: String?
)
