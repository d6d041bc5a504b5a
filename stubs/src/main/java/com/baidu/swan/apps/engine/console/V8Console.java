// Stand-in for com.baidu.swan.apps.engine.console.V8Console of Baidu's swan (smart program) runtime (no
// registry serves it): called members only; the files that use it only name the type (an engine's
// script console).
package com.baidu.swan.apps.engine.console;

import com.baidu.searchbox.v8engine.V8Engine;

public class V8Console {
    public V8Console(V8Engine engine) {
    }
}
