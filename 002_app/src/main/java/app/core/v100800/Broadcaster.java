/*
 * Keeps two style specs, a renderer, a pending count and a set of listeners; listeners are added
 * while holding the instance lock.
 */
package app.core.v100800;

import java.util.HashSet;

public final class Broadcaster {
    public StyleSpec primaryStyle;
    public final HashSet listeners = new HashSet();
    public int pendingCount;
    public Renderer renderer;
    public StyleSpec secondaryStyle;

    public Broadcaster() {
    }

    public final synchronized void addListener(BroadcastListener listener) {
        this.listeners.add(listener);
    }
}
