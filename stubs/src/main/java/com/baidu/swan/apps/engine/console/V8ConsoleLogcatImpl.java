// Stand-in for com.baidu.swan.apps.engine.console.V8ConsoleLogcatImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; an engine's script console written to the log
// (no script runs here, so nothing is written).
package com.baidu.swan.apps.engine.console;

import com.baidu.searchbox.v8engine.V8Engine;
import com.baidu.swan.apps.engine.AiBaseV8Engine;

public class V8ConsoleLogcatImpl implements V8Engine.V8EngineConsole {
    public V8ConsoleLogcatImpl(AiBaseV8Engine engine) {
    }
}
