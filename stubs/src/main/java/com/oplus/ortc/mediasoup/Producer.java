// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import com.oplus.ortc.MediaStreamTrack;

/** A sent media stream: the id the server gave it, its kind ("audio" or "video"), its track and app data. */
public class Producer {
    private final String id;
    private final String kind;
    private final MediaStreamTrack track;
    private final String appData;
    private volatile boolean closed;

    /** Told when the producer's transport closes. */
    public interface Listener {
        void onTransportClose(Producer producer);
    }

    Producer(String id, String kind, MediaStreamTrack track, String appData) {
        this.id = id;
        this.kind = kind;
        this.track = track;
        this.appData = appData;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getAppData() {
        return appData;
    }

    /** The stats report (a JSON array): nothing is sent here, so it holds no entries. */
    public String getStats() {
        return "[]";
    }

    public boolean isClosed() {
        return closed;
    }

    /** Paused while its track is disabled. */
    public boolean isPaused() {
        return !track.enabled();
    }

    public void close() {
        closed = true;
    }
}
