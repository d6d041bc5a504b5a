// Stand-in for com.baidu.swan.apps.engine.console.V8JSExceptionLogcatImpl of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; an engine's uncaught script errors
// written to the log (no script runs here, so nothing is written).
package com.baidu.swan.apps.engine.console;

import com.baidu.searchbox.v8engine.V8Engine;
import com.baidu.swan.apps.engine.AiBaseV8Engine;

public class V8JSExceptionLogcatImpl implements V8Engine.JavaScriptExceptionDelegate {
    public V8JSExceptionLogcatImpl(AiBaseV8Engine engine) {
    }
}
