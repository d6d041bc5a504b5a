package org.brivirel.webviewapp.jsruntime;

import android.os.Handler;
import android.util.SparseArray;

import app.core.WebJsThread;

import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSEngine;
import org.brivirel.bridge.JSObject;

/**
 * Native side of a web app's script timers: each timer runs on the JS thread's handler after its
 * delay (again and again for an interval) and calls the script's timer callback with the
 * callback id it was set with. Pending timers are kept by id, one per id, so they can be
 * cancelled.
 */
public class WebJsBridgeTimer extends JSObject {
    public static final String TIMER_CALLBACK = "__timerCallback";
    public final WebJsThread thread;
    public final Handler handler;
    public final SparseArray<Runnable> timers = new SparseArray<>();

    public WebJsBridgeTimer(WebJsThread thread, Handler handler) {
        this.thread = thread;
        this.handler = handler;
    }

    public void setTimeoutNative(int callbackId, int id, int delay) {
        schedule(callbackId, id, delay, false);
    }

    public void setIntervalNative(int callbackId, int id, int delay) {
        schedule(callbackId, id, delay, true);
    }

    public void clearTimeoutNative(int id) {
        cancel(id);
    }

    public void clearIntervalNative(int id) {
        cancel(id);
    }

    /** Cancels every pending timer; called when the JS thread is disposed. */
    public final void clearTimers() {
        for (int i = 0; i < timers.size(); i++) {
            handler.removeCallbacks(timers.valueAt(i));
        }
        timers.clear();
    }

    private void schedule(final int callbackId, final int id, final int delay, final boolean repeat) {
        if (timers.get(id) != null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (repeat) {
                    handler.postDelayed(this, Math.max(0, delay));
                } else {
                    timers.remove(id);
                }
                JSEngine engine = thread.getJsEngine();
                if (engine != null) {
                    JSArray args = new JSArray();
                    args.push(callbackId);
                    engine.executeVoidFunction(TIMER_CALLBACK, args);
                }
            }
        };
        if (handler.postDelayed(task, Math.max(0, delay))) {
            timers.put(id, task);
        }
    }

    private void cancel(int id) {
        Runnable task = timers.get(id);
        if (task != null) {
            handler.removeCallbacks(task);
            timers.remove(id);
        }
    }
}
