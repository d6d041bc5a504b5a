// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** A video decoder; no member of it is called. */
public interface VideoDecoder {
}
