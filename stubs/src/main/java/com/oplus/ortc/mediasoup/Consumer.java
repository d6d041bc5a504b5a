// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import com.oplus.ortc.MediaStreamTrack;

/**
 * A received media stream of the media-soup client layer: its id, its kind ("audio" or "video")
 * and its track; pausing disables the track, resuming enables it again, closing ends it.
 */
public class Consumer {
    private final String id;
    private final String kind;
    private final MediaStreamTrack track;
    private final String appData;
    private volatile boolean paused;
    private volatile boolean closed;

    /** Told when the consumer's transport closes. */
    public interface Listener {
        void onTransportClose(Consumer consumer);
    }

    public Consumer(String id, String kind, MediaStreamTrack track) {
        this(id, kind, track, null);
    }

    Consumer(String id, String kind, MediaStreamTrack track, String appData) {
        this.id = id;
        this.kind = kind;
        this.track = track;
        this.appData = appData;
    }

    public String getAppData() {
        return appData;
    }

    /** The stats report (a JSON array): no media arrives here, so it holds no entries. */
    public String getStats() {
        return "[]";
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public MediaStreamTrack getTrack() {
        return track;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isClosed() {
        return closed;
    }

    public void pause() {
        if (closed) {
            return;
        }
        paused = true;
        track.setEnabled(false);
    }

    public void resume() {
        if (closed) {
            return;
        }
        paused = false;
        track.setEnabled(true);
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        track.dispose();
    }
}
