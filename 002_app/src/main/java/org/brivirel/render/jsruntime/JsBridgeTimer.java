/*
 * Native side of JS timers for one JsThread. Timeouts and intervals become TimeoutTasks posted
 * with a delay on the thread's message handler, and animation frames become FrameCallbackTasks
 * posted to the Choreographer. Each task is tracked in a SparseArray under its JS-side id so that
 * it can be cancelled. Frame requests and cancels made off the main thread are handed to a task on
 * ThreadPool.executor instead of touching the Choreographer directly.
 */
package org.brivirel.render.jsruntime;

import org.brivirel.model.AppInfo;
import app.core.v100800.CancelFrameTask;
import app.core.shared.v100800.DeviceCapabilities;
import app.core.v100800.DispatchRunnable;
import app.core.v100800.FrameCallbackTask;
import app.core.v100800.ThreadPool;
import app.core.v100800.TimeoutTask;

import android.os.Handler;
import android.util.SparseArray;
import android.view.Choreographer;

import java.util.Locale;

import org.brivirel.bridge.JSObject;

public class JsBridgeTimer extends JSObject {
    /**
     * Both arrays are keyed by the id argument; an entry is added when its task is posted and
     * removed when it is cancelled here.
     */
    public final SparseArray frameCallbacks = new SparseArray();
    public final SparseArray timeoutCallbacks = new SparseArray();
    /**
     * Supplies the message handler that timeouts are posted to and the app info read for the
     * package name.
     */
    public final JsThread thread;

    public JsBridgeTimer(JsThread jsThread) {
        this.thread = jsThread;
    }

    /**
     * An unknown id is a no-op; a known one is removed from the Choreographer and then forgotten.
     */
    public final void cancelFrameCallback(int i) {
        SparseArray frameCallbacks = this.frameCallbacks;
        FrameCallbackTask mFrameCallback = (FrameCallbackTask) frameCallbacks.get(i);
        if (mFrameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(mFrameCallback);
            frameCallbacks.remove(i);
        }
    }

    /**
     * The entry is dropped even when the handler is null, so the id can be used again.
     */
    public final void cancelTimeoutCallback(int i) {
        SparseArray timeoutCallbacks = this.timeoutCallbacks;
        TimeoutTask timeoutCallback = (TimeoutTask) timeoutCallbacks.get(i);
        if (timeoutCallback != null) {
            Handler handler = this.thread.messageHandler;
            if (handler != null) {
                handler.removeCallbacks(timeoutCallback);
            }
            timeoutCallbacks.remove(i);
        }
    }

    public void cancelAnimationFrameNative(int i) {
        if (DeviceCapabilities.isMainThread()) {
            cancelFrameCallback(i);
            return;
        }
        // Choreographer callbacks are handled on the main thread
        ThreadPool.executor.execute(new CancelFrameTask(this, i, 0));
    }

    public void clearIntervalNative(int i) {
        AppInfo appInfo = this.thread.appInfo;
        String pkg = appInfo != null ? appInfo.getPackage() : "";
        String.format(Locale.US, "%04X, %s, clearIntervalNative id:%d", Integer.valueOf(hashCode()), pkg,
                Integer.valueOf(i));
        cancelTimeoutCallback(i);
    }

    public void clearTimeoutNative(int i) {
        AppInfo appInfo = this.thread.appInfo;
        String pkg = appInfo != null ? appInfo.getPackage() : "";
        String.format(Locale.US, "%04X, %s, clearTimeoutNative id:%d", Integer.valueOf(hashCode()), pkg,
                Integer.valueOf(i));
        cancelTimeoutCallback(i);
    }

    /**
     * The first argument goes into the task alongside id i2; a request whose id is already pending
     * is ignored. Off the main thread, a DispatchRunnable with mode 1 carries both values.
     */
    public void requestAnimationFrameNative(int i, int i2) {
        if (DeviceCapabilities.isMainThread()) {
            SparseArray frameCallbacks = this.frameCallbacks;
            if (((FrameCallbackTask) frameCallbacks.get(i2)) == null) {
                FrameCallbackTask frameCallbackTask = new FrameCallbackTask(this, i, i2);
                frameCallbacks.put(i2, frameCallbackTask);
                Choreographer.getInstance().postFrameCallback(frameCallbackTask);
                return;
            }
            return;
        }
        ThreadPool.executor.execute(new DispatchRunnable(i, i2, 1, this));
    }

    /**
     * Acts only when no task is pending under id i2; the task is built with the flag true and the
     * delay i3, so with i3 = 16 the first run comes about 16 ms later.
     */
    public void setIntervalNative(int i, int i2, int i3) {
        JsThread thread = this.thread;
        AppInfo appInfo = thread.appInfo;
        String pkg = appInfo != null ? appInfo.getPackage() : "";
        String.format(Locale.US, "%04X, %s, setIntervalNative id:%d, time:%d", Integer.valueOf(hashCode()), pkg,
                Integer.valueOf(i2), Integer.valueOf(i3));
        SparseArray timeoutCallbacks = this.timeoutCallbacks;
        if (((TimeoutTask) timeoutCallbacks.get(i2)) == null) {
            TimeoutTask timeoutTask = new TimeoutTask(this, i, i2, true, (long) i3);
            Handler handler = thread.messageHandler;
            // The task is recorded only when it was actually queued; with a null handler or a
            // failed post, nothing is tracked and the callback does not run.
            if (handler != null && handler.postDelayed(timeoutTask, (long) i3)) {
                timeoutCallbacks.put(i2, timeoutTask);
            }
        }
    }

    /**
     * Same as setIntervalNative except that the task's flag is false; a duplicate id is ignored in
     * the same way.
     */
    public void setTimeoutNative(int i, int i2, int i3) {
        JsThread thread = this.thread;
        AppInfo appInfo = thread.appInfo;
        String pkg = appInfo != null ? appInfo.getPackage() : "";
        String.format(Locale.US, "%04X, %s, setTimeoutNative id:%d, time:%d", Integer.valueOf(hashCode()), pkg,
                Integer.valueOf(i2), Integer.valueOf(i3));
        SparseArray timeoutCallbacks = this.timeoutCallbacks;
        if (((TimeoutTask) timeoutCallbacks.get(i2)) == null) {
            TimeoutTask timeoutTask = new TimeoutTask(this, i, i2, false, (long) i3);
            Handler handler = thread.messageHandler;
            if (handler != null && handler.postDelayed(timeoutTask, (long) i3)) {
                timeoutCallbacks.put(i2, timeoutTask);
            }
        }
    }
}
