package com.syvonix.lib.applet.media.video.cast.bean

/** A cast device's transport state (the UPnP AVTransport states), its mute changes, and CUSTOM for any other. */
enum class CastTransportState {
    STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM,
    MUTE_ON, MUTE_OFF;

    companion object {
        fun valueOrCustomOf(name: String): CastTransportState = values().firstOrNull { it.name == name } ?: CUSTOM
    }
}
