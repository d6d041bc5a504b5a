/*
 * Null-tolerant extension helpers over the support media classes. They map playback states to
 * short names, build TsAction objects and read controller metadata, returning null when the
 * receiver is null.
 */
@file:JvmName("MediaUtil")

package org.brivirel.features.audio

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Only playing, paused and none map to a name. Every other state, such as buffering or error,
 * gives null.
 */
fun PlaybackStateCompat?.stateName(): String? {
    this ?: return null
    return when {
        PlaybackStateCompat.STATE_PLAYING == this.state -> "play"
        PlaybackStateCompat.STATE_PAUSED == this.state -> "pause"
        PlaybackStateCompat.STATE_NONE == this.state -> "stop"
        else -> null
    }

}

/**
 * A fresh empty Bundle is passed each time, and the controller may be null.
 */
fun MediaControllerCompat?.buildAction(actionName : String) =
        TsAction(this, actionName, Bundle())

fun MediaControllerCompat?.getPlayString(): String? {
    return this?.playbackState.stateName()
}

/**
 * Null is returned only for a null controller or missing metadata. An absent key yields getLong's
 * default of 0.
 */
fun MediaControllerCompat?.getLongFromMeta(key : String) :Long? {
    return this?.metadata?.getLong(key)
}

fun MediaBrowserCompat?.isConnected() = this != null && this.isConnected
