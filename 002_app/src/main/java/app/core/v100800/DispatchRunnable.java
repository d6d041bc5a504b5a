/*
 * Runs one of two jobs chosen by kind and casts target to the type that job needs, so kind and
 * target must agree or a ClassCastException is thrown. interval and timerId are used only by the
 * timer branch.
 */
package app.core.v100800;

import android.util.SparseArray;
import android.view.Choreographer;

import java.util.ArrayList;

import org.brivirel.render.jsruntime.JsBridgeTimer;

/**
 * Runnable whose behaviour depends on kind: 0 walks the scroll-state client's listeners, any other value schedules
 * a frame timer.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int interval;
    public final int timerId;

    public DispatchRunnable(int interval, int timerId, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.interval = interval;
        this.timerId = timerId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ScrollStateClient registry = (ScrollStateClient) this.target;
                // The walk holds the listeners' own lock, so other code that locks it cannot
                // change the collection meanwhile. getClass only dereferences each entry, so a
                // null entry throws NullPointerException.
                synchronized (registry.listeners) {
                    for (Object listener : registry.listeners) {
                        listener.getClass();
                    }
                }
                return;
            default:
                // 同一 timerId 尚无回调时才注册帧回调
                JsBridgeTimer jsBridgeTimer = (JsBridgeTimer) this.target;
                int interval = this.interval;
                int timerId = this.timerId;
                SparseArray callbacks = jsBridgeTimer.frameCallbacks;
                if (((FrameCallbackTask) callbacks.get(timerId)) == null) {
                    FrameCallbackTask frameCallback = new FrameCallbackTask(jsBridgeTimer, interval, timerId);
                    // The callback is stored before it is posted, so a later run with the same
                    // timerId finds it and posts nothing.
                    callbacks.put(timerId, frameCallback);
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                    return;
                } else {
                    return;
                }
        }
    }
}
