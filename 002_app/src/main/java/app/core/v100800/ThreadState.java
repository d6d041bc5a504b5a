package app.core.v100800;

/** A card JsThread's run state; the object is also the lock its waiters wait on. */
public final class ThreadState {
    public long resumeCount;
    public boolean running;
    public boolean visible;

    public ThreadState(int marker) {
    }
}
