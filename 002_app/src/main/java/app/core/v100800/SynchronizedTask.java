/*
 * Task whose flush calls the owner's process while holding owner.lock, so it never overlaps other
 * code that locks the same object.
 */
package app.core.v100800;

public final class SynchronizedTask extends BaseTask3 {
    public final TaskOwner owner;

    public SynchronizedTask(TaskOwner taskOwner, Callback5 completionHandler) {
        super(completionHandler);
        this.owner = taskOwner;
    }

    @Override
    public void flush() {
        synchronized(this.owner.lock) {
            this.owner.process();
        }

    }
}
