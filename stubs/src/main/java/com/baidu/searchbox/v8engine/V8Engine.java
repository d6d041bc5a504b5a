// Stand-in for com.baidu.searchbox.v8engine.V8Engine of Baidu's V8 engine binding (no registry serves
// it): called members only. The engine and its native library are absent; the files that use it so far
// only name its listener types.
package com.baidu.searchbox.v8engine;

public class V8Engine {
    /** Hears the script console. */
    public interface V8EngineConsole {
    }

    /** Hears uncaught script errors. */
    public interface JavaScriptExceptionDelegate {
    }
}
