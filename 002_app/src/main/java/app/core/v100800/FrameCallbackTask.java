package app.core.v100800;

import android.view.Choreographer;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.JsBridgeTimer;
import org.brivirel.render.jsruntime.JsThread;

/**
 * A page's animation frame request: on the next frame the id is forgotten and the frame time is
 * handed to the framework on the JS thread.
 */
public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final JsBridgeTimer timer;
    public final int pageId;
    public final int id;

    public FrameCallbackTask(JsBridgeTimer timer, int pageId, int id) {
        this.timer = timer;
        this.pageId = pageId;
        this.id = id;
    }

    @Override
    public final void doFrame(final long frameTimeNanos) {
        timer.frameCallbacks.remove(id);
        final JsThread thread = timer.thread;
        if (thread.messageHandler == null) {
            return;
        }
        thread.messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if (thread.jsRuntime == null) {
                    return;
                }
                JSArray args = new JSArray();
                args.push(pageId);
                args.push(id);
                args.push(frameTimeNanos / 1000000.0d);
                try {
                    ((JSEngine) thread.jsRuntime.engine).executeVoidFunction("execFrameCallback", args);
                } catch (JavaScriptException e) {
                    thread.handleJsException(e, "execFrameCallback", args.toString());
                }
            }
        });
    }
}
