// Stand-in for com.baidu.searchbox.v8engine.event.JSEvent of Baidu's V8 engine binding (no registry
// serves it): called members only; the files that use it only name the type (an event for scripts).
package com.baidu.searchbox.v8engine.event;

public class JSEvent {
}
