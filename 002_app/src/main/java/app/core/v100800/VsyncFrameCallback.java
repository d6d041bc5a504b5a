/*
 * Forwards each Choreographer frame to the scheduler, passing the scheduler's stored
 * pendingFrameTime instead of the frameTimeNanos it receives.
 */
package app.core.v100800;

import android.view.Choreographer;

public final class VsyncFrameCallback implements Choreographer.FrameCallback {
    public final FrameScheduler scheduler;

    public VsyncFrameCallback(final FrameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void doFrame(final long frameTimeNanos) {
        final FrameScheduler scheduler = this.scheduler;
        scheduler.runFrame(scheduler.pendingFrameTime);
    }
}
