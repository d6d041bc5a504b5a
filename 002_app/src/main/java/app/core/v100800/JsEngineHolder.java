package app.core.v100800;

import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSEngineImpl;
import org.brivirel.render.jsruntime.JsThread;

/** The JS engine a card JsThread runs its framework and pages in (created on that thread). */
public final class JsEngineHolder {
    public final Object engine;
    public final JsThread thread;

    public JsEngineHolder(JsThread thread) {
        this.thread = thread;
        this.engine = JSEngineImpl.createJSEngine(JSEngine.VM_V8, null);
    }
}
