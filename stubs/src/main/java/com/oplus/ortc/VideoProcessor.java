// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** Takes the captured frames before the source hands them on, and hands its own to the sink. */
public interface VideoProcessor extends CapturerObserver {
    void setSink(VideoSink sink);
}
