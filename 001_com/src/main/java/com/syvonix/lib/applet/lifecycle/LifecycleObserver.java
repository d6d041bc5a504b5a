package com.syvonix.lib.applet.lifecycle;

/**
 * Told of each event of a {@link Lifecycle} it observes.
 */
public interface LifecycleObserver {

    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
