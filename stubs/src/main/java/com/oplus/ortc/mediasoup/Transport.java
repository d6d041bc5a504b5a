// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

/** A media transport of the media-soup client layer, known by its id; no connection is held open here. */
public class Transport {
    private final String id;

    public Transport(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void close() {
    }

    public void dispose() {
    }
}
