/*
 * Keeps one list of Callback2 listeners, reached through a static instance, with synchronized
 * methods. register skips null, unregister removes the first matching entry, and dispatch calls
 * onNotify on each listener, so a callback registered twice is notified twice.
 */
package app.core;

import java.util.ArrayList;

public class CallbackRegistry {

    public static CallbackRegistry instance = new CallbackRegistry();
    public ArrayList<Callback2> listeners = new ArrayList<>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Callback2 callback) {
        if (callback != null) {
            listeners.add(callback);
        }
    }

    public synchronized void dispatch() {
        // Iterating a copy lets a callback register or unregister during dispatch without a
        // ConcurrentModificationException. The lock is reentrant, so such calls from the same
        // thread go through.
        for (Callback2 callback : new ArrayList<>(listeners)) {
            if (callback != null) {
                callback.onNotify();
            }
        }
    }

    public synchronized void unregister(Callback2 cb) {
        if (cb != null) {
            listeners.remove(cb);
        }
    }

    /**
     * Notified by {@link CallbackRegistry#dispatch()}.
     */
    public interface Callback2 {
        void onNotify();
    }
}
