package app.core.v100800;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.JsThread;

/** Runs on the JS thread: tells the card framework a page was shown or hidden. */
public final class VisibilityTask implements Runnable {
    public final int pageId;
    public final JsThread thread;
    public final boolean visible;

    public VisibilityTask(int pageId, JsThread thread, boolean visible) {
        this.pageId = pageId;
        this.thread = thread;
        this.visible = visible;
    }

    @Override
    public final void run() {
        if (thread.jsRuntime == null) {
            return;
        }
        JSArray args = new JSArray();
        args.push(pageId);
        args.push(visible);
        try {
            ((JSEngine) thread.jsRuntime.engine).executeVoidFunction("changeVisiblePage", args);
        } catch (JavaScriptException e) {
            thread.handleJsException(e, "changeVisiblePage", args.toString());
        }
    }
}
