/*
 * Logs each audio focus change that AudioManager reports to FLog under the "InnerAudioContext"
 * tag, and does nothing else, so playback is neither paused nor ducked here.
 */
package com.syvonix.lib.applet.api.media

import android.media.AudioManager

import com.syvonix.lib.applet.modules.log.FLog

internal class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        // Only gain, transient loss, duckable transient loss and full loss are logged; any other
        // focus code, such as a transient gain, matches no branch and is dropped silently.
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
