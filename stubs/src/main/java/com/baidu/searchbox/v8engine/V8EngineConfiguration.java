// Stand-in for com.baidu.searchbox.v8engine.V8EngineConfiguration of Baidu's V8 engine binding (no
// registry serves it): called members only; the files that use it only name its nested types.
package com.baidu.searchbox.v8engine;

public class V8EngineConfiguration {
    /** Hears about the engine's code cache. */
    public interface JSCacheCallback {
    }

    /** How the engine caches compiled scripts. */
    public static class CodeCacheSetting {
    }
}
