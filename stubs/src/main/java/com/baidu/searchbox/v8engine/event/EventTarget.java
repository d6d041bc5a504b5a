// Stand-in for com.baidu.searchbox.v8engine.event.EventTarget of Baidu's V8 engine binding (no
// registry serves it): called members only; the files that use it only name the type (a script
// object that events are dispatched to).
package com.baidu.searchbox.v8engine.event;

public class EventTarget {
}
