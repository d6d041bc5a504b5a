// Stand-in for com.baidu.swan.apps.process.delegate.observe.observable.SwanAppMessengerObservable of
// Baidu's swan (smart program) runtime (no registry serves it): called members only; the observers of
// replies from the runtime's other processes. No other swan process runs here, so none observe.
package com.baidu.swan.apps.process.delegate.observe.observable;

public final class SwanAppMessengerObservable {
    private static final SwanAppMessengerObservable INSTANCE = new SwanAppMessengerObservable();

    private SwanAppMessengerObservable() {
    }

    public static SwanAppMessengerObservable getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
