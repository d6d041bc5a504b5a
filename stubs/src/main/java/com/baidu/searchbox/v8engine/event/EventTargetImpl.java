// Stand-in for com.baidu.searchbox.v8engine.event.EventTargetImpl of Baidu's V8 engine binding (no
// registry serves it): called members only; a script object of a runtime that events go to.
package com.baidu.searchbox.v8engine.event;

import com.baidu.searchbox.v8engine.JSRuntime;

public class EventTargetImpl extends EventTarget {
    public EventTargetImpl(JSRuntime runtime) {
        super(runtime);
    }
}
