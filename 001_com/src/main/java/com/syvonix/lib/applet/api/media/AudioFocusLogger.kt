/*
 * Logs audio focus changes reported by AudioManager to FLog under the "InnerAudioContext" tag and
 * takes no other action on focus gain or loss.
 */
package com.syvonix.lib.applet.api.media

import android.media.AudioManager

import com.syvonix.lib.applet.modules.log.FLog

internal class AudioFocusLogger : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        // Four focus codes have a branch; the when has no else, so any other value, such as a
        // transient gain, produces no log line at all.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                FLog.d("InnerAudioContext", "requestAudioFocus focusChange:AUDIOFOCUS_GAIN")
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                FLog.d(
                    "InnerAudioContext",
                    "requestAudioFocus focusChange:AUDIOFOCUS_LOSS_TRANSIENT"
                )
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                FLog.d(
                    "InnerAudioContext",
                    "requestAudioFocus focusChange:AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
                )
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                FLog.d("InnerAudioContext", "requestAudioFocus focusChange:AUDIOFOCUS_LOSS")
            }
        }
    }
}
