// Stand-in for the real-time communication engine library (com.oplus.ortc, a relocated WebRTC Android SDK fork) that no
// registry serves: called members only, a plain engine that lets the project's code run (no native media stack).
package com.oplus.ortc.mediasoup;

import java.util.ArrayList;
import java.util.List;

/**
 * A media transport of the media-soup client layer, known by its id; no connection is held open here. Closing it
 * closes what was produced or consumed on it and tells their listeners.
 */
public class Transport {
    private final String id;
    private volatile boolean closed;
    private final List<Runnable> onClose = new ArrayList<>();

    /** The transport's connection events. */
    public interface Listener {
        void onConnect(Transport transport, String dtlsParameters);

        void onConnectionStateChange(Transport transport, String connectionState);
    }

    public Transport(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    boolean isClosed() {
        return closed;
    }

    void checkOpen() throws MediasoupException {
        if (closed) {
            throw new MediasoupException("transport " + id + " is closed");
        }
    }

    synchronized void whenClosed(Runnable action) {
        onClose.add(action);
    }

    public void restartIce(String iceParameters) throws MediasoupException {
        checkOpen();
    }

    public void close() {
        List<Runnable> actions;
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            actions = new ArrayList<>(onClose);
            onClose.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }

    public void dispose() {
    }
}
