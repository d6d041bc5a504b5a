// Stand-in for com.baidu.searchbox.v8engine.event.EventTarget of Baidu's V8 engine binding (no
// registry serves it): called members only; a script object that events are dispatched to. No script
// engine runs here, so no script listens: an event reaches no one.
package com.baidu.searchbox.v8engine.event;

import com.baidu.searchbox.v8engine.JSRuntime;

public class EventTarget {
    public EventTarget() {
    }

    public EventTarget(JSRuntime runtime) {
    }

    /** Hands the event to the object's script listeners; there are none, so it is not handled. */
    public boolean dispatchEvent(JSEvent event) {
        return false;
    }
}
