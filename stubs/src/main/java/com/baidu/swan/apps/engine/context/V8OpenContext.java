// Stand-in for com.baidu.swan.apps.engine.context.V8OpenContext of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; the files that use it only name the type (an
// engine's open-data context).
package com.baidu.swan.apps.engine.context;

import com.baidu.searchbox.v8engine.V8Engine;

public class V8OpenContext {
    public V8OpenContext(V8Engine engine) {
    }
}
