/*
 * Timed task that, when run, resumes its stored function on the given LoopScheduler with
 * TrackPlaceholder.INSTANCE as the value, and passes its time to TimedTask. toString appends the
 * function to the base text.
 */
package app.core.v100800;

public final class ScheduledCallback extends TimedTask {
    public final LoopScheduler callback;
    public final Resumable function;

    public ScheduledCallback(LoopScheduler callback, long time, ResumableHandle function) {
        super(time);
        this.callback = callback;
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.resumeOn(this.callback, TrackPlaceholder.INSTANCE);
    }

    @Override
    public final String toString() {
        return super.toString() + this.function;
    }
}
