package com.syvonix.lib.applet.media.codec.audio

import android.media.MediaCodecInfo

/**
 * The applet SDK's audio encoder, as far as the tree uses it: the provider of its encode settings (SimpleAudioConfig).
 * The encoder itself is not in the tree.
 */
interface AudioEncoder {

    /** Gives the encode settings for the capabilities of the chosen audio codec. */
    interface AudioConfigProvider {
        fun buildConfig(capabilities: MediaCodecInfo.AudioCapabilities): AudioEncodeConfig
    }
}

/** Audio encode settings: the AAC profile (MediaCodecInfo.CodecProfileLevel), sample rate (Hz), channels, bit rate (bps). */
class AudioEncodeConfig(val aacProfile: Int, val sampleRate: Int, val channelCount: Int, val bitRate: Int)
