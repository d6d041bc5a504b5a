// Stand-in for com.baidu.searchbox.v8engine.event.JSEvent of Baidu's V8 engine binding (no registry
// serves it): called members only; an event for scripts, named by its type.
package com.baidu.searchbox.v8engine.event;

import android.text.TextUtils;

public class JSEvent {
    public String type;

    public JSEvent(String type) {
        this.type = type;
    }

    /** An event can be dispatched when it names its type. */
    public static boolean isValid(JSEvent event) {
        return event != null && !TextUtils.isEmpty(event.type);
    }
}
