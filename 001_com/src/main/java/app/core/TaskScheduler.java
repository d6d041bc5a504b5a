package app.core;

import java.util.ArrayList;

/**
 * Tells its listeners that an animation stopped (AMap map2d's StopAnimObserver, package-private
 * in the SDK).
 */
public class TaskScheduler {

    public static TaskScheduler instance = new TaskScheduler();
    public ArrayList<Listener> listeners = new ArrayList<>();

    public static TaskScheduler getInstance() {
        return instance;
    }

    public synchronized void dispatch() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    public interface Listener {
        void onStopped();
    }
}
