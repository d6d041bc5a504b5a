/*
 * Keeps a current lifecycle state and a list of observers, and turns each event passed to
 * handleLifecycleEvent into the matching observer callback. An event whose target state equals the
 * current state is dropped without notifying anyone. Otherwise the new state is stored first, then
 * observers are called in the order they were added. After ON_DESTROY has been delivered the list
 * is emptied, so observers must be added again to get later events.
 */
package com.syvonix.lib.applet.lifecycle;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {

    /**
     * Callback that forEachWithCopy applies to each observer; the switch passes one anonymous
     * implementation per event.
     */
    public interface OnForEach<T> {
        void onEach(T element);
    }

    /**
     * Created by the first addObserver call; until then events only update the state.
     */
    private ArrayList<LifecycleObserver> observers = null;
    private State state = State.INITIALIZED;

    // Iterates over a copy so observers may add or remove observers while being notified
    private void forEachWithCopy(OnForEach<LifecycleObserver> onForEach) {
        // Because of the snapshot, an observer added during a callback is not called for the
        // current event.
        ArrayList<LifecycleObserver> copy = new ArrayList<>(observers);
        for (LifecycleObserver observer : copy) {
            onForEach.onEach(observer);
        }
    }

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    public void handleLifecycleEvent(@NonNull Event event) {
        State oldState = state;
        State newState = event.getTargetState();
        // Sending the same event twice in a row notifies observers only the first time.
        if (oldState == newState) {
            return;
        }
        // The state is set before the callbacks run, so getCurrentState inside a callback already
        // returns the new state.
        state = newState;
        if (observers == null) {
            return;
        }
        switch (event) {
            case ON_CREATE:
                forEachWithCopy(new OnForEach<LifecycleObserver>() {
                    @Override
                    public void onEach(LifecycleObserver element) {
                        element.onCreate();
                    }
                });
                break;
            case ON_START:
                forEachWithCopy(new OnForEach<LifecycleObserver>() {
                    @Override
                    public void onEach(LifecycleObserver element) {
                        element.onStart();
                    }
                });
                break;
            case ON_RESUME:
                forEachWithCopy(new OnForEach<LifecycleObserver>() {
                    @Override
                    public void onEach(LifecycleObserver element) {
                        element.onResume();
                    }
                });
                break;
            case ON_PAUSE:
                forEachWithCopy(new OnForEach<LifecycleObserver>() {
                    @Override
                    public void onEach(LifecycleObserver element) {
                        element.onPause();
                    }
                });
                break;
            case ON_STOP:
                forEachWithCopy(new OnForEach<LifecycleObserver>() {
                    @Override
                    public void onEach(LifecycleObserver element) {
                        element.onStop();
                    }
                });
                break;
            case ON_DESTROY:
                forEachWithCopy(new OnForEach<LifecycleObserver>() {
                    @Override
                    public void onEach(LifecycleObserver element) {
                        element.onDestroy();
                    }
                });
                // Emptied after the callbacks, so every observer hears onDestroy first and later
                // events find an empty list.
                observers.clear();
                break;
            // Any other event only updates the state.
            default:
                break;
        }
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @NonNull
    @Override
    public State getCurrentState() {
        return state;
    }
}
