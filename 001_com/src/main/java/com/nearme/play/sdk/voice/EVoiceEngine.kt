/*
 * Identifies which voice engine an IVoiceEngine implementation reports through getVoiceType.
 */
package com.nearme.play.sdk.voice

enum class EVoiceEngine {
    UNKNOW, AGORA, O_VOICE
}
