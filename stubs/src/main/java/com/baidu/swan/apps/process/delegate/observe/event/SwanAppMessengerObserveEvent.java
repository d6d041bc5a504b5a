// Stand-in for com.baidu.swan.apps.process.delegate.observe.event.SwanAppMessengerObserveEvent of
// Baidu's swan (smart program) runtime (no registry serves it): called members only; a message
// that came back from another process, with its result.
package com.baidu.swan.apps.process.delegate.observe.event;

public class SwanAppMessengerObserveEvent {
    private final Object result;

    public SwanAppMessengerObserveEvent(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
