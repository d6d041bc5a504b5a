package app.core.v100800;

import android.os.Handler;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JavaScriptException;
import org.brivirel.render.jsruntime.JsBridgeTimer;

/**
 * A page's script timer: runs on the JS thread's handler after its delay (again for an interval)
 * and calls the framework's timer callback with the page and timer id.
 */
public final class TimeoutTask implements Runnable {
    public final JsBridgeTimer timer;
    public final int pageId;
    public final int id;
    public final boolean repeat;
    public final long delay;

    public TimeoutTask(JsBridgeTimer timer, int pageId, int id, boolean repeat, long delay) {
        this.timer = timer;
        this.pageId = pageId;
        this.id = id;
        this.repeat = repeat;
        this.delay = delay;
    }

    @Override
    public final void run() {
        Handler handler = timer.thread.messageHandler;
        if (repeat && handler != null) {
            handler.postDelayed(this, delay);
        } else {
            timer.timeoutCallbacks.remove(id);
        }
        JsEngineHolder holder = timer.thread.jsRuntime;
        if (holder == null) {
            return;
        }
        JSArray args = new JSArray();
        args.push(pageId);
        args.push(id);
        try {
            ((JSEngine) holder.engine).executeVoidFunction("execTimerCallback", args);
        } catch (JavaScriptException e) {
            timer.thread.handleJsException(e, "execTimerCallback", args.toString());
        }
    }
}
