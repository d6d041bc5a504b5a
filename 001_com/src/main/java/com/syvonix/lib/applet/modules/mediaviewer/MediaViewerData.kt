package com.syvonix.lib.applet.modules.mediaviewer

import android.os.Parcel
import android.os.Parcelable

/**
 * One item the media viewer shows: [type] 1 is an image, 2 a video (with its [poster]); [showMenu]
 * offers the long-press menu, [autoPlay] starts a video when it is shown.
 */
class MediaViewerData(
    val type: Int,
    val url: String?,
    val poster: String?,
    val showMenu: Boolean
) : Parcelable {

    var autoPlay: Boolean = false

    constructor(type: Int, url: String?, showMenu: Boolean) : this(type, url, null, showMenu)

    constructor(type: Int, url: String?) : this(type, url, null, true)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(url)
        dest.writeString(poster)
        dest.writeInt(if (showMenu) 1 else 0)
        dest.writeInt(if (autoPlay) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MediaViewerData> {
        override fun createFromParcel(source: Parcel): MediaViewerData =
            MediaViewerData(source.readInt(), source.readString(), source.readString(), source.readInt() == 1).apply {
                autoPlay = source.readInt() == 1
            }

        override fun newArray(size: Int): Array<MediaViewerData?> = arrayOfNulls(size)
    }
}
