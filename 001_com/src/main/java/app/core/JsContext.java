package app.core;

import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSEngineImpl;

/**
 * The JS engine a web app's JS thread runs its scripts in: made with the thread, closed when the
 * thread is disposed.
 */
public class JsContext {
    private final WebJsThread thread;
    private JSEngine engine;

    public JsContext(WebJsThread thread) {
        this.thread = thread;
        this.engine = JSEngineImpl.createJSEngine(JSEngine.VM_V8, null);
    }

    public JSEngine getEngine() {
        return engine;
    }

    public void release() {
        if (engine != null) {
            engine.close();
            engine = null;
        }
    }
}
