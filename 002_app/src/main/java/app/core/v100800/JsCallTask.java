package app.core.v100800;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.JsThread;

/** Runs on the JS thread: calls a framework function with the given arguments; a script error is reported with extra. */
public final class JsCallTask implements Runnable {
    public final JsThread thread;
    public final Object[] args;
    public final String name;
    public final String extra;

    public JsCallTask(JsThread thread, Object[] args, String name, String extra) {
        this.thread = thread;
        this.args = args;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public final void run() {
        if (thread.jsRuntime == null) {
            return;
        }
        try {
            ((JSEngine) thread.jsRuntime.engine).executeVoidFunction(name, new JSArray().fromList(args));
        } catch (JavaScriptException e) {
            thread.handleJsException(e, name, extra);
        }
    }
}
