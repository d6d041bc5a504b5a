package app.core;

/**
 * Told when a session starts (with its id) and when it is destroyed.
 */
public interface SessionLifecycleListener {
    void onStart(String session);

    void onDestroy();
}
