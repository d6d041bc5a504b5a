// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** Makes video encoders; lists the codecs it has. */
public interface VideoEncoderFactory {
    VideoCodecInfo[] getSupportedCodecs();

    /** Picks the encoder while a call runs; no member of it is called. */
    interface VideoEncoderSelector {
    }
}
