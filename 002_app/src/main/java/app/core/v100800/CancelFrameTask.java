package app.core.v100800;

import org.brivirel.render.jsruntime.JsBridgeTimer;

/** Runs on the main thread: kind 0 cancels one frame request of the timer by id. */
public final class CancelFrameTask implements Runnable {
    public final JsBridgeTimer timer;
    public final int id;
    public final int kind;

    public CancelFrameTask(JsBridgeTimer timer, int id, int kind) {
        this.timer = timer;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public final void run() {
        timer.cancelFrameCallback(id);
    }
}
