/*
 * Builds audio encoder settings from an optional JSON object. The bitrate comes from its "data"
 * object and is kept within the codec's supported range; the sample rate and channel count are
 * fixed at 44100 Hz mono.
 */
package com.syvonix.lib.applet.media.codec.audio

import android.media.MediaCodecInfo
import android.os.Build
import androidx.annotation.RequiresApi
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

class SimpleAudioConfig(private val config: JSONObject?) : AudioEncoder.AudioConfigProvider {

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun buildConfig(capabilities: MediaCodecInfo.AudioCapabilities): AudioEncodeConfig {
        val format = config?.optJSONObject("data")
        // A null config, a missing "data" object or a missing key all give 64000. For example, a
        // request of 500000 against a range topping out at 320000 becomes 320000.
        val audioBitrate = format?.optInt("audioBitrate", DEFAULT_AUDIO_BIT_RATE) ?: DEFAULT_AUDIO_BIT_RATE
        val range = capabilities.bitrateRange
        // Keep the requested bitrate within what the codec supports
        val bitRate = range.clamp(audioBitrate)
        FLog.d("SimpleAudioConfig", "onConfig:bitrateRange:$range,bitrate:$bitRate")
        return AudioEncodeConfig(
            1,
            DEFAULT_AUDIO_SAMPLE_RATE_HZ,
            DEFAULT_AUDIO_CHANNEL_COUNT,
            bitRate
        )
    }

    companion object {
        private const val DEFAULT_AUDIO_BIT_RATE = 64 * 1000
        private const val DEFAULT_AUDIO_CHANNEL_COUNT = 1
        private const val DEFAULT_AUDIO_SAMPLE_RATE_HZ = 44100
    }
}
