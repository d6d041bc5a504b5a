// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc;

/** A local audio track over an audio source. */
public class AudioTrack extends MediaStreamTrack {

    public AudioTrack(String id, AudioSource source) {
        super(id);
    }

    public void setVolume(double volume) {
    }
}
