/*
 * Keeps the most recent Drawee events in a queue bounded at 20 and evicts the oldest one first.
 */
package app.core.v100800;

import com.facebook.drawee.components.DraweeEventTracker;

import java.util.concurrent.ArrayBlockingQueue;

public final class DraweeEventLog {
    public static final DraweeEventLog INSTANCE;
    public static boolean enabled = true;

    public final ArrayBlockingQueue events;

    private DraweeEventLog() {
        this.events = new ArrayBlockingQueue(20);
    }

    public static DraweeEventLog getInstance() {
        // While enabled, each call builds a new log; the shared INSTANCE is returned only when
        // logging is disabled.
        return enabled ? new DraweeEventLog() : INSTANCE;
    }

    public final void record(DraweeEventTracker.Event event) {
        if (!enabled) {
            return;
        }
        // An ArrayBlockingQueue's add throws when the queue is full, so the oldest event is polled
        // first; the 21st event evicts the first.
        if (this.events.size() + 1 > 20) {
            this.events.poll();
        }
        this.events.add(event);
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.events.toString();
    }

    static {
        INSTANCE = new DraweeEventLog();
    }
}
