// Stand-in for com.baidu.searchbox.v8engine.InspectorNativeChannel of Baidu's V8 engine binding (no
// registry serves it): called members only; the files that use it only name the type (a debugger's channel).
package com.baidu.searchbox.v8engine;

public interface InspectorNativeChannel {
}
