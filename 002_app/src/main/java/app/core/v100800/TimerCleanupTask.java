package app.core.v100800;

import android.util.SparseArray;

import org.brivirel.render.jsruntime.JsBridgeTimer;

/** Kind 1: after a page is destroyed, its pending animation frame requests are cancelled on the main thread. */
public final class TimerCleanupTask implements Runnable {
    public final JsBridgeTimer timer;
    public final int pageId;
    public final int kind;

    public TimerCleanupTask(JsBridgeTimer timer, int pageId, int kind) {
        this.timer = timer;
        this.pageId = pageId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SparseArray callbacks = timer.frameCallbacks;
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            FrameCallbackTask task = (FrameCallbackTask) callbacks.valueAt(i);
            if (task != null && task.pageId == pageId) {
                ThreadPool.executor.execute(new CancelFrameTask(timer, task.id, 0));
            }
        }
    }
}
