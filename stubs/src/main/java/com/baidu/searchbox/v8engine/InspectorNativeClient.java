// Stand-in for com.baidu.searchbox.v8engine.InspectorNativeClient of Baidu's V8 engine binding (no
// registry serves it): called members only; the files that use it only name the type (the engine's
// side of a debugger session).
package com.baidu.searchbox.v8engine;

public class InspectorNativeClient {
}
