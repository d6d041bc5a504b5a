// Stand-in for com.baidu.swan.apps.process.delegate.observe.observer.SwanAppMessengerObserver of
// Baidu's swan (smart program) runtime (no registry serves it): called members only; waits for the
// messages another process sends back.
package com.baidu.swan.apps.process.delegate.observe.observer;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.process.delegate.observe.event.SwanAppMessengerObserveEvent;

public abstract class SwanAppMessengerObserver {
    public abstract void onEvent(@NonNull SwanAppMessengerObserveEvent event);

    /** How long the observer waits for a message; 0 waits without end. */
    public abstract long getTimeoutMillis();

    /** Whether the observer is dropped after its first message. */
    public abstract boolean isDisposable();
}
