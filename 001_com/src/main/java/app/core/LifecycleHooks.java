package app.core;

/**
 * The start, stop and destroy callbacks of a part that follows its host's lifecycle (LifecycleAdapter answers each
 * with nothing; a NetworkMonitor starts and stops watching with them).
 */
public interface LifecycleHooks {
    void onStart();

    void onStop();

    void onDestroy();
}
