// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** Makes video decoders. */
public interface VideoDecoderFactory {

    /** Without the native media stack no codec has a decoder. */
    default VideoDecoder createDecoder(String codecName) {
        return null;
    }
}
